/*
 * Builds user-profile summary figures and tag distributions for a month. getTotalData loads the
 * total record for a date, derives average tags per UV and the lm tag update percentage from a
 * separate tag count, and rounds these in place to six decimals. The two distribution methods
 * default an empty date to a month's first day and ask the tag DAO for the top rows of period
 * "all" or "lm". Each method turns a yyyyMM month into yyyyMM01 before querying.
 */
package jallalor.dmp.stat.service;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.annotation.Resource;

import org.joda.time.DateTime;
import org.springframework.stereotype.Service;

import ssy.dmp.cruiser.encode.DecodeException;

import jallalor.dmp.stat.dao.hbase.AdsDmpUserProfileTotalTdDao;
import jallalor.dmp.stat.dao.phoenix.PhoenixAdsDmpUserTagTd;
import jallalor.dmp.stat.domain.UserTagTdDomain;
import jallalor.dmp.stat.domain.hbase.mapper.AdsDmpUserProfileTotalTdMapper;

@Service
public class AdsUserProfileTotalTdService {

    /**
     * Number of tag rows requested for both distributions.
     */
    private static final int TOP_COUNT = 100;

    /**
     * Period values the tag DAO receives to select which distribution it returns.
     */
    private static final String PERIOD_ALL = "all";

    private static final String PERIOD_LM = "lm";

    @Resource
    private PhoenixAdsDmpUserTagTd adsDmpUserTagTd;

    @Resource
    private AdsDmpUserProfileTotalTdDao userProfileTotalTdDao;

    /**
     * 获取td数据
     * @param date yyyyMM 或 yyyyMMdd
     * @return
     * @throws SQLException
     * @throws IllegalAccessException
     * @throws ExecutionException
     * @throws IOException
     * @throws InstantiationException
     * @throws DecodeException
     * @throws InvocationTargetException
     */
    public AdsDmpUserProfileTotalTdMapper getTotalData(String date) throws SQLException, IllegalAccessException, ExecutionException, IOException, InstantiationException, DecodeException, InvocationTargetException{
        // A month given as yyyyMM becomes its first day, yyyyMM01, so both DAO calls get a
        // yyyyMMdd date.
        if(date.length() == 6){
            date = date+"01";
        }
        AdsDmpUserProfileTotalTdMapper totalTdMapper = userProfileTotalTdDao.getUserProfileTotalTd(date);

        // Without a total record nothing is derived and the tag count query never runs.
        if(totalTdMapper == null){
            return null;
        }
        int lmTagCount = adsDmpUserTagTd.getUserTagCount(date);
        // The pattern prints exactly six decimals, so formatting and then parsing back rounds each
        // figure to six places.
        DecimalFormat df = new DecimalFormat("#.000000");
        // A zero tag count or UV gives 0 rather than a quotient that cannot be formatted as a number.
        float lmTagUpdate = totalTdMapper.getTagCount() == 0 ? 0 : (float) lmTagCount/totalTdMapper.getTagCount();

        // The float cast happens before division, so the ratio is not truncated by integer
        // division. For example, uProfileCount 900 over uv 300 gives 3.0.
        float avgTagCount = totalTdMapper.getUv() == 0 ? 0 : (float)totalTdMapper.getuProfileCount()/totalTdMapper.getUv();
        totalTdMapper.setAvgTagCount(Double.parseDouble(df.format(avgTagCount)));
        // lmTagUpdate is stored as a percentage: 50 lm tags against a tag count of 200 gives 0.25,
        // saved as 25.0.
        totalTdMapper.setLmTagUpdate(Double.parseDouble(df.format(lmTagUpdate*100)));
        // avgDevCount comes from the record unchanged, apart from this six-place rounding.
        totalTdMapper.setAvgDevCount(Double.parseDouble(df.format(totalTdMapper.getAvgDevCount())));
        return totalTdMapper;
    }

    /**
     * 获取td的标签分布
     * @param date 默认当前系统日期；T-1月1号 yyyyMM
     * @return
     * @throws SQLException
     */
    public List<UserTagTdDomain> getUserTagAllTd(String date) throws SQLException{
        // An empty date defaults to the first day of the current month. On the first day itself,
        // stepping back one day lands in the previous month, whose first day is used instead. Both
        // branches build the string the same way; only dt differs.
        if("".equals(date)){
            DateTime dt = new DateTime(new Date());
            if(dt.getDayOfMonth() == 1){
                dt = dt.minusDays(1);
                date = dt.toString("yyyyMM")+"01";
            }else {
                date = dt.toString("yyyyMM")+"01";
            }
        }
        if(date.length() == 6){
            date = date+"01";
        }
        // Asks for the top TOP_COUNT tags of period "all" on the normalized date.
        return adsDmpUserTagTd.getUserTagTd(date, PERIOD_ALL, TOP_COUNT);
    }

    /**
     * 获取lm的标签分布
     * @param date 默认当前系统日期；T-1月1号
     * @return
     * @throws SQLException
     */
    public List<UserTagTdDomain> getUserTagLmTd(String date) throws SQLException{
        // Same defaulting and yyyyMM normalization as getUserTagAllTd; only the period sent to the
        // DAO differs.
        if("".equals(date)){
            DateTime dt = new DateTime(new Date());
            if(dt.getDayOfMonth() == 1){
                dt = dt.minusDays(1);
                date = dt.toString("yyyyMM")+"01";
            }else {
                date = dt.toString("yyyyMM")+"01";
            }
        }
        if(date.length() == 6){
            date = date+"01";
        }
        return adsDmpUserTagTd.getUserTagTd(date, PERIOD_LM, TOP_COUNT);
    }
}
