/*
 * Fetches daily statistics for one card over an inclusive date range and hands them to
 * CardDataStream, which produces a JSON array. getCardData builds one row key per day from an app
 * condition, the card id and the date, sends all Gets in a single session.getList call, and then
 * keys each returned record by the date it carries. The session is opened per call and closed in
 * finally.
 */
package jallalor.dmp.stat.dao.hbase;

import com.alibaba.fastjson.JSONArray;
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

import jallalor.dmp.stat.domain.hbase.mapper.AdsDmpTimelineCardPv1dMapper;
import jallalor.dmp.stat.dto.CardDataStream;
import jallalor.libs.util.MD5;

@Repository
public class AdsDmpTimelineCardPv1dDao {

    @Resource
    private Configuration hbaseConf;

    @Resource
    private SessionFactory sessionFactory;

    public JSONArray getCardData(String appKey, String cardId, String startDate, String endDate)
            throws IOException, InvocationTargetException, ExecutionException,
            InstantiationException, IllegalAccessException, DecodeException {
        Session session = null;
        try {
            session = sessionFactory.openSession(hbaseConf);
            // Both dates must be in yyyyMMdd form; otherwise parsing throws before any Get is
            // built.
            DateTime start = DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(startDate);
            DateTime end = DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(endDate);
            Days days = Days.daysBetween(start, end);
            List<Get> getList = Lists.newArrayList();
            String condition = buildCondition(appKey);
            // Both ends are included, so 20170101 to 20170103 gives three days; if end is before
            // start, daysBetween is negative and no Gets are built.
            for (int i = 0; i <= days.getDays(); i++) {
                String date = start.plusDays(i).toString("yyyyMMdd");
                String row = buildRowKey(cardId, condition, date);
                getList.add(new Get(row.getBytes(Charset.forName("UTF-8"))));
            }
            List<AdsDmpTimelineCardPv1dMapper> resultList = session.getList(getList, AdsDmpTimelineCardPv1dMapper.class);
            return resultToTrendData(resultList).streams(startDate, endDate);
        } finally {
            if (session != null) {
                session.close();
            }
        }
    }

    /**
     * Gives "app=" plus the trimmed key when the key is not blank, or "all" otherwise; the "_"
     * added after the key is stripped before returning.
     */
    private String buildCondition(String appKey) {
        StringBuilder condition = new StringBuilder();
        if (StringUtils.isNotBlank(appKey)) {
            condition.append("app=").append(StringUtils.trim(appKey)).append("_");
        } else {
            condition.append("all");
        }
        return condition.toString().replaceAll("_$", "");
    }

    /**
     * The key is a four-character hash prefix of "cond_cardId_date", followed by "_" and that same
     * text; for condition "app=K", card "c9" and date "20170102", the hashed text and the key
     * suffix are both "app=K_c9_20170102".
     */
    private String buildRowKey(String cardId, String dimCondition, String date) {
        StringBuilder newCondition = new StringBuilder();
        newCondition.append(dimCondition).append("_").append(cardId).append("_").append(date);
        String prefix = StringUtils.substring(
                MD5.Instance.encode2String(newCondition.toString()), 0, 4);
        StringBuilder sb = new StringBuilder();
        sb.append(prefix).append("_").append(dimCondition).append("_").append(cardId).append("_")
                .append(date);
        return sb.toString();
    }

    /**
     * Each record is put under its own date rather than its list position, so days with no
     * returned record get no entry here.
     */
    private CardDataStream resultToTrendData(List<AdsDmpTimelineCardPv1dMapper> resultList) {
        CardDataStream dataSet = CardDataStream.newInstance();
        for (AdsDmpTimelineCardPv1dMapper domain : resultList) {
            dataSet.put(domain.getDate(), domain);
        }
        return dataSet;
    }
}
