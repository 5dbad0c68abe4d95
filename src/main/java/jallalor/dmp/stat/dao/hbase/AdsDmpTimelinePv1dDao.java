/*
 * Reads daily totals for one app, or for all apps, from HBase and shapes them either into a 30-day
 * overview table or into graph data for a chosen date range. Both public methods compute one
 * prefixed row key per day from the same condition and key format and fetch them with one batched
 * getList. They then copy pv, uv, click and click-user counts from each returned record. Each call
 * opens a session and closes it in finally.
 */
package jallalor.dmp.stat.dao.hbase;

import com.google.common.collect.Lists;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;
import java.util.ArrayList;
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

import jallalor.dmp.stat.domain.hbase.mapper.AdsDmpTimelinePv1dMapper;
import jallalor.dmp.stat.dto.GraphData;
import jallalor.dmp.stat.dto.GraphFrame;
import jallalor.dmp.stat.dto.OverviewTable;
import jallalor.libs.util.MD5;

@Repository
public class AdsDmpTimelinePv1dDao {

    /**
     * Number of days, today included, that the overview reads.
     */
    private static final int DAY_DURATION = 30;

    @Resource
    private Configuration hbaseConf;

    @Resource
    private SessionFactory sessionFactory;

    public OverviewTable getTimeLineStatSummeryData(String appKey)
            throws IOException, InvocationTargetException, ExecutionException, InstantiationException,
            IllegalAccessException, DecodeException {

        Session session = null;
        try {
            session = sessionFactory.openSession(hbaseConf);
            // Uses the current time in the JVM's default time zone, so "today" follows the server
            // clock; the dates requested are today and the 29 days before it.
            DateTime dateTime = DateTime.now();
            List<Get> getList = Lists.newArrayList();
            String condition = condition(appKey);
            // i runs from 0 to 29, newest first; on 20170131 the last date read is 20170102.
            for (int i = 0; i < DAY_DURATION; i++) {
                String date = dateTime.minusDays(i).toString("yyyyMMdd");
                String row = buildRowKey(condition, date);
                getList.add(new Get(row.getBytes(Charset.forName("UTF-8"))));
            }
            List<AdsDmpTimelinePv1dMapper> resultList = session.getList(getList, AdsDmpTimelinePv1dMapper.class);

            // The table is anchored on today's date string, which is the same day as the first
            // Get.
            OverviewTable table = OverviewTable.build(dateTime.toString("yyyyMMdd"));
            for (AdsDmpTimelinePv1dMapper domain : resultList) {
                table.add(domain.getDate(), domain.getPv(), domain.getUv(),
                        domain.getClick(), domain.getClickUser());
            }
            return table;
        } finally {
            if (session != null) {
                session.close();
            }
        }
    }

    public GraphData getGraphData(String appKey, String startDate,
            String endDate) throws IOException, InvocationTargetException, ExecutionException,
            InstantiationException, IllegalAccessException, DecodeException {

        Session session = null;
        try {
            session = sessionFactory.openSession(hbaseConf);
            // Both dates must be yyyyMMdd strings; a bad value throws before any Get is built.
            DateTime start = DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(startDate);
            DateTime end = DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(endDate);
            Days days = Days.daysBetween(start, end);
            List<Get> getList = new ArrayList<Get>();
            String condition = condition(appKey);
            // The range is inclusive and ascending; an end before the start gives a negative day
            // count and an empty Get list.
            for (int i = 0; i <= days.getDays(); i++) {
                String date = start.plusDays(i).toString("yyyyMMdd");
                String row = buildRowKey(condition, date);
                getList.add(new Get(row.getBytes(Charset.forName("UTF-8"))));
            }
            List<AdsDmpTimelinePv1dMapper> resultList = session.getList(getList, AdsDmpTimelinePv1dMapper.class);
            GraphData graph = GraphData.newInstance();
            // Each frame is appended under the record's own date, so days without a row get no
            // frame here.
            for (AdsDmpTimelinePv1dMapper domain : resultList) {
                GraphFrame frame = new GraphFrame();
                frame.setDate(domain.getDate());
                frame.setPageViewCount(domain.getPv());
                frame.setUserViewCount(domain.getUv());
                frame.setClickCount(domain.getClick());
                frame.setUserClickCount(domain.getClickUser());
                graph.append(domain.getDate(), frame);
            }
            return graph;
        } finally {
            if (session != null) {
                session.close();
            }
        }
    }

    /**
     * For condition "app=K" and date "20170105", the hashed text and the key suffix are both
     * "app=K_20170105", so the key is the four-character prefix, then "_", then that text.
     */
    private String buildRowKey(String dimCondition, String date) {
//        pmd5({cond}_{date},4)_{cond}_{date}
        String prefix = StringUtils.substring(
                MD5.Instance.encode2String(dimCondition + "_" + date), 0, 4);
        StringBuilder sb = new StringBuilder();
        sb.append(prefix).append("_").append(dimCondition).append("_").append(date);
        return sb.toString();
    }

    /**
     * Returns "app=" plus the trimmed key, or "all" when the key is blank; the trailing "_" from
     * the app branch is stripped before returning.
     */
    private String condition(String appKey) {
        StringBuilder condition = new StringBuilder();
        boolean noCondition = true;
        if (StringUtils.isNotBlank(appKey)) {
            condition.append("app=").append(StringUtils.trim(appKey)).append("_");
            noCondition = false;
        }
        if (noCondition) {
            condition.append("all");
        }
        return condition.toString().replaceAll("_$", "");
    }
}
