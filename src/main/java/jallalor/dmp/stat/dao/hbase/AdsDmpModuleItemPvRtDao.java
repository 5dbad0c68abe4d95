/*
 * Looks up realtime PV statistics for a set of items in an optional application module on a single
 * date. getItemsRealTimeStat builds one row key per id with condition and buildRowKey and fetches
 * them all in one session.getList call. resultsToTrendChartData maps each result to an ItemFrame
 * keyed by item id, and the session is closed in finally.
 */
package jallalor.dmp.stat.dao.hbase;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.hbase.client.Get;
import org.springframework.stereotype.Repository;

import ssy.dmp.cruiser.encode.DecodeException;
import ssy.dmp.cruiser.session.Session;
import ssy.dmp.cruiser.session.SessionFactory;

import jallalor.dmp.stat.domain.ApplicationModule;
import jallalor.dmp.stat.domain.hbase.mapper.AdsDmpModuleItemPvRtMapper;
import jallalor.dmp.stat.dto.ItemFrame;
import jallalor.dmp.util.Toolkit;
import jallalor.libs.util.MD5;

@Repository
public class AdsDmpModuleItemPvRtDao {

    @Resource private Configuration hbaseConf;
    @Resource private SessionFactory sessionFactory;



    public Map<String, ItemFrame> getItemsRealTimeStat(ApplicationModule applicationModule, String date, String...ids) throws InvocationTargetException, ExecutionException, InstantiationException, IllegalAccessException, IOException, DecodeException {

        Session session = null;

        try {
            session = sessionFactory.openSession(hbaseConf);

            List<Get> getList = Lists.newArrayList();

            // There is one Get per id, all for the same date; an empty ids array produces no Gets.
            for (String id : ids) {

                String condition = condition(applicationModule, id);

                String row = buildRowKey(condition, date);

                getList.add(new Get(row.getBytes(Charset.forName("UTF-8"))));
            }

            List<AdsDmpModuleItemPvRtMapper> resultList = session.getList(getList, AdsDmpModuleItemPvRtMapper.class);

            return resultsToTrendChartData(resultList);

        } finally {
            if (session != null) {
                session.close();
            }
        }
    }

    private String buildRowKey(String dimCondition, String date) {

        // Here the hash prefix covers only the module_id condition and not the date, so every date
        // of one item shares the same four-character prefix.
        String prefix = StringUtils.substring(MD5.Instance.encode2String(dimCondition), 0, 4);

        StringBuilder sb = new StringBuilder();

        sb.append(prefix).append("_").append(dimCondition).append("_").append(date);

        return sb.toString();
    }

    private String condition(ApplicationModule applicationModule, String id) {

        StringBuilder condition = new StringBuilder();

        // A null module becomes an empty segment, so a null module with id 7 gives the condition
        // _7 and a row key of the prefix, a double underscore, 7, an underscore and the date.
        String module = Toolkit.isNull(applicationModule) ? "" : applicationModule.getId();

        condition.append(module).append("_").append(id);

        return condition.toString();
    }

    public Map<String, ItemFrame> resultsToTrendChartData(List<AdsDmpModuleItemPvRtMapper> resultList) {

        Map<String, ItemFrame> map = Maps.newHashMap();

        for (AdsDmpModuleItemPvRtMapper domain : resultList) {

            ItemFrame frame = new ItemFrame();

            frame.setDate(domain.getDate());
            frame.setId(domain.getItemId());
            frame.setViewNum(domain.getPv());
            frame.setUv(domain.getUv());
            frame.setClick(domain.getClick());
            frame.setClickUser(domain.getClickUsers());

            // Results are keyed by item id in a HashMap, so they carry no order, and a repeated id
            // keeps only the last frame.
            map.put(domain.getItemId(), frame);
        }

        return map;
    }
}
