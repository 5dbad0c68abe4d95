/*
 * Reports app start counts in two ways. The first is a daily trend that the DAO's DataSet pads to
 * every date in the range using the StreamConstructor field. The second is a distribution by start
 * type: it drops rows whose type key fails a character pattern and maps keys to names from the
 * "app_start_type" data dictionary. It then merges rows sharing a name, computes each group's
 * share of a total supplied by the DAO, and orders groups by start count, largest first.
 */
package jallalor.dmp.stat.service;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.sql.SQLException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.ImmutablePair;
import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.springframework.stereotype.Service;

import jallalor.dmp.stat.dao.AppStartNumberDao;
import jallalor.dmp.stat.domain.AppStartNumber;
import jallalor.dmp.stat.domain.AppStartNumberDistribute;
import jallalor.dmp.stat.domain.AppStartNumberOverview;
import jallalor.dmp.stat.domain.DataDictValue;
import jallalor.dmp.stat.domain.DataSet;
import jallalor.dmp.stat.domain.StreamConstructor;
import jallalor.dmp.util.NumberKit;

@Service
public class AppStartNumberService {

  @Resource
  private AppStartNumberDao appStartNumberDao;

  @Resource
  private DataDictionaryService dataDictionaryService;

  /**
   * Pads a date-keyed map into one entry per day from startDate to endDate inclusive, in date
   * order; a missing day gets a new AppStartNumberOverview built from that date alone. It keeps no
   * state of its own, so the one instance serves every call.
   */
  private StreamConstructor<String, AppStartNumberOverview> streamConstructor =
      new StreamConstructor<String, AppStartNumberOverview>() {
        @Override
        public List<AppStartNumberOverview> stream(Map<String, AppStartNumberOverview> map, String startDate, String endDate) {

          List<AppStartNumberOverview> appStartNumberOverviewList = Lists.newArrayList();
          DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyyMMdd");
          DateTime start = fmt.parseDateTime(startDate);
          DateTime end = fmt.parseDateTime(endDate);
          Days days = Days.daysBetween(start, end);
          for (int i = 0; i <= days.getDays(); i++){
            String date = start.plusDays(i).toString("yyyyMMdd");
            AppStartNumberOverview appStartNumberOverview = map.get(date);
            if(appStartNumberOverview == null){
              appStartNumberOverview = new AppStartNumberOverview(date);
            }
            appStartNumberOverviewList.add(appStartNumberOverview);
          }
          return appStartNumberOverviewList;
        }
      };

  /**
   * 获取app启动次数趋势数据
   * @param startDate 开始时间 yyyyMMdd
   * @param endDate 结束时间 yyyyMMdd
   * @param appKey app id
   * @return List<AppStartNumberOverview>
   * @throws SQLException
   */
  public List<AppStartNumberOverview> getAppStartNumberTrends(String startDate, String endDate, String appKey) throws SQLException{
    // The DAO's data set receives the date range and the padding constructor above to produce the
    // trend list.
    DataSet<String, AppStartNumberOverview> dataSet = appStartNumberDao.getOverviewTrend(startDate, endDate, appKey);

    return dataSet.stream(streamConstructor, startDate, endDate);
  }

  /**
   * 获取app start_type key对应value
   * @return Map<String, String> eg: {CAT, '天气'}
   */
  public Map<String, String> getStartKeyToNameMapping(){
    // Entries are copied in dictionary order; if a key appears twice, the later value wins.
    List<DataDictValue> dataDictValues = dataDictionaryService.getValuesByDictId("app_start_type");
    Map<String, String> map = Maps.newHashMap();
    for(DataDictValue  dataDictValue: dataDictValues){
      map.put(dataDictValue.getDictKey(), dataDictValue.getDictValue());
    }
    return map;
  }

  public List<AppStartNumberDistribute> getAppStartNumberDistribute(String startDate, String endDate, String appKey) throws SQLException{
    // The left value holds the per-type rows, and the right value is the total that every share
    // below is divided by.
    ImmutablePair<List<AppStartNumber>, Long> tuple = appStartNumberDao.getStartNumberDistribute(startDate, endDate, appKey);
    List<AppStartNumber> appStartNumberList = tuple.getLeft();
    // drop entries whose start type key has unexpected characters
    CollectionUtils.filter(appStartNumberList, startTypeKeyPredicate);

    // Fetched once per call and used to turn each start type key into a display name.
    Map<String, String> startKeyToNameMap = getStartKeyToNameMapping();

    Map<String, AppStartNumberDistribute> map = Maps.newHashMap();

    for(AppStartNumber appStartNumber : appStartNumberList){
      String name = startKeyToNameMap.get(appStartNumber.getAppStartTypeKey());
      // A key with no dictionary entry, or with a blank one, is shown under the key itself.
      if(StringUtils.isBlank(name)){
        name = appStartNumber.getAppStartTypeKey();
      }

      // Rows are grouped by display name, so distinct keys that share a name are summed into one
      // entry.
      AppStartNumberDistribute distribute = map.get(name);
      if(distribute == null){
        distribute = new AppStartNumberDistribute();
        distribute.setStartType(name);
        map.put(name, distribute);
      }

      distribute.addStartNumber(appStartNumber.getStartCount());
      // The share is recomputed after each addition, so after the loop it reflects the group's
      // full sum. The denominator is the DAO's total rather than the sum of the rows the filter
      // kept; for example, a group of 30 starts is taken as a percent of a total of 120.
      distribute.setDuty(NumberKit.percent(distribute.getStartNumber(), tuple.getRight()));
    }

    List<AppStartNumberDistribute> distributeList = Lists.newArrayList(map.values());
    // Sorting ascending and then reversing puts the largest start count first.
    Collections.sort(distributeList, distributeComparator);
    Collections.reverse(distributeList);
    return distributeList;
  }

  /**
   * Keeps an element only if it is an AppStartNumber whose whole start type key is made of
   * letters, digits, dots, underscores or hyphens; null and other types are dropped. The anchors
   * make find() match the entire key, so "CAT" passes, while a key containing a space, or an empty
   * key, fails.
   */
  private static final Predicate startTypeKeyPredicate = new Predicate() {

    private static final String START_TYPE_KEY_REGEX_PATTERN = "^[A-Za-z0-9._-]+$";

    @Override
    public boolean evaluate(Object object) {
      if(object == null){
        return false;
      }
      if(object instanceof AppStartNumber){
        AppStartNumber appStartNumber = (AppStartNumber) object;
        Pattern appStartKeyPattern = Pattern.compile(START_TYPE_KEY_REGEX_PATTERN);
        Matcher matcher = appStartKeyPattern.matcher(appStartNumber.getAppStartTypeKey());
        return matcher.find();
      }
      return false;
    }
  };

  /**
   * Orders by start count ascending and places a null element first, so after the reverse in
   * getAppStartNumberDistribute nulls end up last.
   */
  private Comparator<AppStartNumberDistribute> distributeComparator = new Comparator<AppStartNumberDistribute>() {
    @Override
    public int compare(AppStartNumberDistribute o1, AppStartNumberDistribute o2) {
      if(o1 == null){
        return -1;
      }
      if(o2 == null){
        return 1;
      }

      return (int)(o1.getStartNumber() - o2.getStartNumber());
    }
  };

}
