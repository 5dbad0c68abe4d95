/*
 * Reads one HBase row per day for an ad position and turns the rows into a trend data set with
 * derived rates. getTrendData checks the position key and opens a Session. It then builds one row
 * key per calendar day, made of the buildRowKeyPrefix prefix plus the yyyyMMdd date, and
 * batch-fetches the rows as AdPositionTrendMapper objects. resultToTrendData fills in click and
 * arrival rates and keys each row by its date, and the session is closed in finally whether or not
 * the read succeeds.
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

import jallalor.dmp.stat.domain.dataset.AdPositionTrendDataSet;
import jallalor.dmp.stat.domain.hbase.mapper.AdPositionTrendMapper;
import jallalor.dmp.util.NumberKit;

@Repository
public class AdsDmpAdPosition1dDao {

    /**
     * Spring injects both resources; each call opens a fresh session from sessionFactory using
     * hbaseConf.
     */
    @Resource private Configuration hbaseConf;
    @Resource private SessionFactory sessionFactory;


    public AdPositionTrendDataSet getTrendData(String appKey, String startDate, String endDate, String positionKey) throws IOException, ExecutionException, InstantiationException, InvocationTargetException, IllegalAccessException, DecodeException {

        // The check runs before a session is opened, so an empty or null key fails without
        // touching HBase.
        if(StringUtils.isEmpty(positionKey)) throw new IllegalArgumentException("positionKey can't empty!");

        Session session = null;

        try {
            session = sessionFactory.openSession(hbaseConf);

            DateTime start = DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(startDate);
            DateTime end = DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(endDate);

            // daysBetween counts whole days and the loop runs to that count inclusive, so equal
            // dates give one Get and an end one day later gives two; an end before the start gives
            // a negative count and no Gets.
            Days days = Days.daysBetween(start, end);

            List<Get> getList = Lists.newArrayList();

            String rowKeyPrefix = buildRowKeyPrefix(appKey, positionKey);

            for (int i = 0; i <= days.getDays(); i++) {

                String date = start.plusDays(i).toString("yyyyMMdd");

                String rowKey = rowKeyPrefix + date;

                getList.add( new Get(rowKey.getBytes(Charset.forName("UTF-8"))) );
            }

            List<AdPositionTrendMapper> resultList = session.getList(getList, AdPositionTrendMapper.class);

            return resultToTrendData(resultList);
        } finally {
            if (session != null) {
                session.close();
            }
        }
    }

    private String buildRowKeyPrefix(String appKey, String positionKey) {

        StringBuilder sb = new StringBuilder();

        // An empty or null appKey becomes the literal segment all, so appKey null and positionKey
        // p1 give the prefix all_p1_, followed by each day's yyyyMMdd.
        if(StringUtils.isEmpty(appKey)) sb.append("all");
        else sb.append(appKey);

        sb.append("_").append(positionKey).append("_");

        return sb.toString();
    }

    private AdPositionTrendDataSet resultToTrendData(List<AdPositionTrendMapper> resultList) {

        AdPositionTrendDataSet dataSet = AdPositionTrendDataSet.newInstance();

        for(AdPositionTrendMapper domain : resultList) {

            // Click rate is NumberKit.percent of click over pv and arrival rate is pv over
            // startCount; both are written onto the fetched mapper before it is stored under its
            // date.
            domain.setClickRate(NumberKit.percent(domain.getClick(), domain.getPv()));
            domain.setArrivalRate(NumberKit.percent(domain.getPv(), domain.getStartCount()));

            dataSet.put(domain.getDate(), domain);
        }

        return dataSet;
    }
}
