/*
 * Reads daily module PV, UV, click and click-user figures from HBase for one application module,
 * optionally narrowed to an app key. getAppModuleOverViewData walks back a number of days from the
 * current date and fills an OverviewTable. getModuleTrendChartData covers an explicit inclusive
 * date range and builds GraphData frames. Both use condition and buildRowKey, so their row keys
 * have the same shape, and both open a session first and close it in finally.
 */
package jallalor.dmp.stat.dao.hbase;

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

import jallalor.dmp.stat.domain.ApplicationModule;
import jallalor.dmp.stat.domain.hbase.mapper.AdsDmpModulePv1dMapper;
import jallalor.dmp.stat.dto.GraphData;
import jallalor.dmp.stat.dto.GraphFrame;
import jallalor.dmp.stat.dto.OverviewTable;
import jallalor.libs.util.MD5;

@Repository
public class AdsDmpModulePv1dDao {

    @Resource private Configuration hbaseConf;
    @Resource private SessionFactory sessionFactory;


    /**
     * 取出从今天起向前days天的模块PV数据
     */
    public OverviewTable getAppModuleOverViewData(String appKey, ApplicationModule applicationModule, int days) throws IOException, InvocationTargetException, ExecutionException, InstantiationException, IllegalAccessException, DecodeException {

        Session session = null;

        try {
            session = sessionFactory.openSession(hbaseConf);

            // The current time is read once and used both for the day keys and for the table's own
            // date, so the two always refer to the same day.
            DateTime dateTime = DateTime.now();

            List<Get> getList = new ArrayList<>();

            String condition = condition(appKey, applicationModule);

            // Days are counted back from today, today included: days 3 asks for today and the two
            // days before it, and days of zero or less produce no Gets.
            for(int i=0; i < days; i++) {

                String date = dateTime.minusDays(i).toString("yyyyMMdd");

                String row = buildRowKey(condition, date);

                getList.add(new Get(row.getBytes(Charset.forName("UTF-8"))));

            }

            List<AdsDmpModulePv1dMapper> resultList = session.getList(getList, AdsDmpModulePv1dMapper.class);

            // The table is created with today's yyyyMMdd, then each fetched row adds its date, pv,
            // uv, click and clickUser.
            OverviewTable table = OverviewTable.build(dateTime.toString("yyyyMMdd"));

            for (AdsDmpModulePv1dMapper domain : resultList) {

                table.add(domain.getDate(), domain.getPv(),domain.getUv(), domain.getClick(),domain.getClickUser() );

            }

            return table;
        } finally {
            if (session != null) {
                session.close();
            }
        }
    }

    /**
     * 取出给定日期范围内的模块PV数据
     */
    public GraphData getModuleTrendChartData(String appKey, ApplicationModule applicationModule, String startDate, String endDate) throws IOException, InvocationTargetException, ExecutionException, InstantiationException, IllegalAccessException, DecodeException {

        Session session = null;
        try {
            session = sessionFactory.openSession(hbaseConf);

            DateTime start = DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(startDate);
            DateTime end = DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(endDate);

            Days days = Days.daysBetween(start, end);

            List<Get> getList = new ArrayList<>();

            String condition = condition(appKey, applicationModule);

            // The range is inclusive, so the same start and end date give a single Get.
            for(int i=0; i <= days.getDays(); i++) {

                String date = start.plusDays(i).toString("yyyyMMdd");

                String row = buildRowKey(condition, date);

                getList.add(new Get(row.getBytes(Charset.forName("UTF-8"))));
            }

            List<AdsDmpModulePv1dMapper> resultList = session.getList(getList, AdsDmpModulePv1dMapper.class);

            GraphData graph = GraphData.newInstance();

            for (AdsDmpModulePv1dMapper domain : resultList) {

                GraphFrame frame = new GraphFrame();

                frame.setDate(domain.getDate());
                // Mapper pv and uv go into the page and user view counts, click and clickUser go
                // into the click counts, and each frame is appended under its date.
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

    private String buildRowKey(String dimCondition, String date) {

        // The four-character MD5 prefix hashes condition_date, so each day of the same condition
        // gets its own prefix.
        String prefix = StringUtils.substring(MD5.Instance.encode2String(dimCondition + "_" + date), 0, 4);

        StringBuilder sb = new StringBuilder();

        sb.append(prefix).append("_").append(dimCondition).append("_").append(date);

        return sb.toString();
    }

    private String condition(String appKey, ApplicationModule applicationModule) {

        StringBuilder condition = new StringBuilder();

        // The module id always leads. A blank appKey leaves moduleId_ and then all is appended,
        // giving moduleId_all. An appKey of ' a ' gives moduleId_app=a_, which loses its trailing
        // underscore to become moduleId_app=a.
        condition.append(applicationModule.getId()).append("_");

        boolean noCondition = true;

        if(StringUtils.isNotBlank(appKey)) {
            condition.append("app=").append(StringUtils.trim(appKey)).append("_");
            noCondition = false;
        }

        if(noCondition) condition.append("all");

        return condition.toString().replaceAll("_$","");
    }
}
