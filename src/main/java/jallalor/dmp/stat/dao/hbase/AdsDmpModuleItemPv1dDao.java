/*
 * Builds daily item PV trend data from HBase for one or more item ids under a module, with an
 * optional app key and an optional version. getStaticsDataByItemIdAndModule forms one dimension
 * string per id with condition, then one row key per id per day with buildRowKey. It reads every
 * row in a single session.getList call and converts the mappers into a DataStream grouped by item
 * id and date. The session is opened first and closed in finally.
 */
package jallalor.dmp.stat.dao.hbase;

import com.google.common.collect.Lists;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.hbase.client.Get;
import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.format.DateTimeFormat;
import org.springframework.stereotype.Repository;

import ssy.dmp.cruiser.encode.DecodeException;
import ssy.dmp.cruiser.session.Session;
import ssy.dmp.cruiser.session.SessionFactory;

import jallalor.dmp.stat.domain.hbase.mapper.AdsDmpModuleItemPvMapper;
import jallalor.dmp.stat.dto.DataStream;
import jallalor.dmp.stat.dto.ItemFrame;
import jallalor.libs.util.MD5;

@Repository
public class AdsDmpModuleItemPv1dDao {

    @Resource private Configuration hbaseConf;
    @Resource private SessionFactory sessionFactory;


    public DataStream getStaticsDataByItemIdAndModule(String appKey, String version, String md, String startDate, String endDate, String... ids) throws InvocationTargetException, ExecutionException, InstantiationException, IllegalAccessException, IOException, DecodeException {

        Session session = null;

        try {
            session = sessionFactory.openSession(hbaseConf);

            DateTime start = DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(startDate);
            DateTime end = DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(endDate);

            Days days = Days.daysBetween(start, end);

            List<Get> getList = Lists.newArrayList();

            // Gets are ordered id by id, and each id covers the whole inclusive date range, so two
            // ids over three days give six Gets; an empty ids array gives none.
            for (String id : ids) {

                String condition = condition(appKey, version, md, id);

                for (int i = 0; i <= days.getDays(); i++) {

                    String date = start.plusDays(i).toString("yyyyMMdd");

                    String row = buildRowKey(condition, date);

                    getList.add(new Get(row.getBytes(Charset.forName("UTF-8"))));
                }
            }

            List<AdsDmpModuleItemPvMapper> resultList = session.getList(getList, AdsDmpModuleItemPvMapper.class);

            return resultsToTrendChartData(resultList);

        } finally {
            if (session != null) {
                session.close();
            }
        }
    }

    private String buildRowKey(String dimCondition, String date) {

        // The four-character prefix is taken from the MD5 string of condition_date, so it differs
        // from day to day for the same item.
        String prefix = StringUtils.substring(MD5.Instance.encode2String(dimCondition + "_" + date), 0, 4);

        StringBuilder sb = new StringBuilder();

        sb.append(prefix).append("_").append(dimCondition).append("_").append(date);

        return sb.toString();
    }

    private String condition(String appKey, String version, String md, String id) {

        StringBuilder condition = new StringBuilder();

        // Module and item id always lead the condition; the app and version parts follow only when
        // non-blank, each trimmed and ending in an underscore.
        condition.append(md).append("_").append(id).append("_");

        boolean noCondition = true;

        if (StringUtils.isNotBlank(appKey)) {
            condition.append("app=").append(StringUtils.trim(appKey)).append("_");
            noCondition = false;
        }

        if (StringUtils.isNotBlank(version)) {
            condition.append("ver=").append(StringUtils.trim(version)).append("_");
            noCondition = false;
        }

        // With neither app nor version given, the condition becomes md_id_all.
        if (noCondition) condition.append("all");

        // Only a single trailing underscore is removed: md m, id 7, app ' a ' and a blank version
        // give m_7_app=a_, which becomes m_7_app=a.
        return condition.toString().replaceAll("_$", "");
    }

    public DataStream resultsToTrendChartData(List<AdsDmpModuleItemPvMapper> resultList) {

        DataStream dataStream = DataStream.newInstance();

        for (AdsDmpModuleItemPvMapper domain : resultList) {

            ItemFrame frame = new ItemFrame();

            // Each mapper becomes an ItemFrame, with pv stored as viewNum and clickUsers as
            // clickUser, and is appended under its item id and date.
            frame.setDate(domain.getDate());
            frame.setId(domain.getItemId());
            frame.setViewNum(domain.getPv());
            frame.setUv(domain.getUv());
            frame.setClick(domain.getClick());
            frame.setClickUser(domain.getClickUsers());

            dataStream.append(domain.getItemId(), domain.getDate(), frame);
        }

        return dataStream;
    }
}
