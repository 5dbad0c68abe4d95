/*
 * Loads per-day statistics for one item over an inclusive date range, optionally narrowed by app
 * key and version, into an AdDmpTimelineItem1dDataSet. The single public method builds a
 * condition, derives one prefixed row key per day, and fetches all rows with one batched getList
 * on a per-call session. It then adds each record's date, pv, uv, click and click-user counts to
 * the data set. The session is closed in finally whether or not the fetch succeeds.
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

import jallalor.dmp.stat.domain.dataset.AdDmpTimelineItem1dDataSet;
import jallalor.dmp.stat.domain.hbase.mapper.AdsDmpTimelineItem1dMapper;
import jallalor.libs.util.MD5;

@Repository
public class AdsDmpTimelineItem1dDao {

    @Resource
    private Configuration hbaseConf;

    @Resource
    private SessionFactory sessionFactory;

    /**
     * startDate and endDate must parse as yyyyMMdd; an unparseable value throws before any Get is
     * built.
     */
    public AdDmpTimelineItem1dDataSet getTimelineItemDurationData(String appKey,
            String version, String startDate, String endDate, String itemId)
            throws IOException, InvocationTargetException, ExecutionException, InstantiationException,
            IllegalAccessException, DecodeException {
        
        Session session = null;
        
        try {
            session = sessionFactory.openSession(hbaseConf);
            DateTime start = DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(startDate);
            DateTime end = DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(endDate);
            Days days = Days.daysBetween(start, end);
            List<Get> getList = Lists.newArrayList();
            String condition = condition(appKey, version);
            // Walks from endDate back to startDate, so the Gets are listed newest first; for
            // 20170101 to 20170103 the dates are 20170103, 20170102 and 20170101.
            for (int i = 0; i <= days.getDays(); i++) {
                String date = end.minusDays(i).toString("yyyyMMdd");
                String row = buildRowKey(itemId, condition, date);
                getList.add(new Get(row.getBytes(Charset.forName("UTF-8"))));
            }
            List<AdsDmpTimelineItem1dMapper> resultList = session.getList(getList, AdsDmpTimelineItem1dMapper.class);
            AdDmpTimelineItem1dDataSet dataSet = AdDmpTimelineItem1dDataSet
                    .create();
            // Only records the session returns are added, so days with no row contribute nothing
            // here.
            for (AdsDmpTimelineItem1dMapper domain : resultList) {
                dataSet.add(domain.getDate(), domain.getPv(), domain.getUv(),
                        domain.getClick(), domain.getClickUsers());
            }
            return dataSet;
        } finally {
            if (session != null) {
                session.close();
            }
        }
    }

    //    pmd5(item_id_{condition}_{date},4)_item_id_{condition}_{date}
    private String buildRowKey(String itemId, String dimCondition, String date) {
        // For item "42", condition "all" and date "20170103", the hashed text is
        // "42_all_20170103".
        StringBuilder rowKeySuffix = new StringBuilder();
        rowKeySuffix.append(itemId).append("_").append(dimCondition).append("_")
                .append(date);
        String prefix = StringUtils.substring(
                MD5.Instance.encode2String(rowKeySuffix.toString()), 0, 4);
        StringBuilder sb = new StringBuilder();
        sb.append(prefix).append("_").append(rowKeySuffix.toString());
        return sb.toString();
    }

    //    {app=xxx}_{ver=xxx}, or "all" when neither is given
    private String condition(String appKey, String version) {
        StringBuilder condition = new StringBuilder();
        boolean noCondition = true;
        if (StringUtils.isNotBlank(appKey)) {
            condition.append("app=").append(StringUtils.trim(appKey)).append("_");
            noCondition = false;
        }
        if (StringUtils.isNotBlank(version)) {
            condition.append("ver=").append(StringUtils.trim(version)).append("_");
            noCondition = false;
        }
        // noCondition stays true only when both the app key and the version are blank.
        if (noCondition) {
            condition.append("all");
        }
        // Removes the "_" left after the last part present, so app "A" with version "2" gives
        // "app=A_ver=2", and version "2" alone gives "ver=2".
        return condition.toString().replaceAll("_$", "");
    }
}
