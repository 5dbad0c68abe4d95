/*
 * Fetches per-day realtime event rows from HBase for one ptKey and id across an inclusive yyyyMMdd
 * range. get builds one hashed row key per day with genRowKey, batch-reads the rows as ItemRTHour
 * objects and closes the session in finally. getDataSet wraps that list in a DataSet keyed by each
 * item's date.
 */
package jallalor.dmp.stat.dao.hbase;

import com.google.common.collect.Lists;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.hbase.client.Get;
import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.format.DateTimeFormat;
import org.springframework.stereotype.Repository;

import ssy.dmp.cruiser.encode.DecodeException;
import ssy.dmp.cruiser.session.Session;
import ssy.dmp.cruiser.session.SessionFactory;

import jallalor.dmp.stat.domain.DataSet;
import jallalor.dmp.stat.domain.ItemRTHour;
import jallalor.libs.codec.HashKit;

@Repository
public class AdsDmpEventRealTime1hDao {

    @Resource private Configuration hbaseConf;
    @Resource private SessionFactory sessionFactory;

    public List<ItemRTHour> get(String ptKey, String id, String startDate, String endDate) throws IllegalAccessException, ExecutionException, IOException, InstantiationException, DecodeException, InvocationTargetException {

        Session session = null;

        try {
            // The dates are parsed before the session is opened, so a malformed date throws with
            // no session open; an end earlier than the start gives a negative day count and an
            // empty Get list.
            DateTime start = DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(startDate);
            DateTime end = DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(endDate);

            Days days = Days.daysBetween(start, end);

            session = sessionFactory.openSession(hbaseConf);

            List<Get> getList = Lists.newArrayList();

            for (int i = 0; i <= days.getDays(); i++) {

                String date = start.plusDays(i).toString("yyyyMMdd");

                String row = genRowKey(ptKey, id, date);

                getList.add(new Get(row.getBytes(Charset.forName("UTF-8"))));

            }

            return session.getList(getList, ItemRTHour.class);
        } finally {
            // session is still null when date parsing or openSession throws, so close is skipped
            // in that case.
            if(session != null)session.close();
        }
    }

    public DataSet<String, ItemRTHour> getDataSet(String ptKey, String id, String startDate, String endDate) throws IllegalAccessException, ExecutionException, IOException, InstantiationException, DecodeException, InvocationTargetException {

        List<ItemRTHour> list = get(ptKey, id, startDate, endDate);

        DataSet<String, ItemRTHour> dataSet = DataSet.create();

        for (ItemRTHour itemRTHour : list) {

            // 数据库可能存在空数据情况
            if (itemRTHour == null) continue;

            dataSet.put(itemRTHour.getDate(), itemRTHour);
        }

        return dataSet;
    }

    public String genRowKey(String ptId, String id, String date) {

        StringBuilder sb = new StringBuilder();

        // The key body is ptId_id_date, and the row key is the first four characters of
        // HashKit.md5 of that body, an underscore, then the body itself. The prefix therefore
        // changes with every field, the date included.
        sb.append(ptId).append("_").append(id).append("_").append(date);

        StringBuilder rowKey = new StringBuilder();

        rowKey.append(StringUtils.substring(HashKit.md5(sb.toString()), 0, 4))
              .append("_")
              .append(sb.toString());

        return rowKey.toString();
    }
}
