/*
 * Reads per-item pv and click counts keyed by item id and a numeric md value, and returns them as
 * a fastjson JSONArray. getResults builds one prefixed key per id for a given md and fetches them
 * all in one getList call. The first get tags each result with its id, while the second sums click
 * and pv for each id across several md values. Every public entry point opens and closes its own
 * session; getResults uses the caller's session and leaves closing it to the caller.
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
import org.springframework.stereotype.Repository;

import ssy.dmp.cruiser.encode.DecodeException;
import ssy.dmp.cruiser.session.Session;
import ssy.dmp.cruiser.session.SessionFactory;

import jallalor.dmp.stat.domain.hbase.mapper.AdsLogItemPvNdMapper;
import jallalor.libs.util.MD5;

@Repository
public class AdsLogItemPvNdDao {

    @Resource
    private Configuration hbaseConf;

    @Resource
    private SessionFactory sessionFactory;

    /**
     * Pairs results with ids by position, so it relies on getResults returning one record per id
     * in the order of ids.
     */
    public JSONArray get(int[] ids, int md) throws IOException,
            InvocationTargetException, ExecutionException, InstantiationException,
            IllegalAccessException, DecodeException {
        Session session = null;
        try {
            session = sessionFactory.openSession(hbaseConf);
            List<AdsLogItemPvNdMapper> resultList = getResults(session, ids, md);
            JSONArray jsonArray = new JSONArray();
            for(int i = 0;i < resultList.size(); i++) {
                resultList.get(i).setId(ids[i]);
                jsonArray.add(resultList.get(i).toJSON());
            }
            return jsonArray;
        } finally {
            if (session != null) {
                session.close();
            }
        }
    }

    public JSONArray get(int[] ids, int[] mds)
            throws IOException, InvocationTargetException, ExecutionException,
            InstantiationException, IllegalAccessException, DecodeException {
        Session session = null;
        try {
            session = sessionFactory.openSession(hbaseConf);
            // Starts from new mappers that hold only the id, one per input id, and these serve as
            // running totals.
            List<AdsLogItemPvNdMapper> resultList = Lists.newArrayList();
            for(int id : ids) {
                AdsLogItemPvNdMapper pvNdMapper = new AdsLogItemPvNdMapper();
                pvNdMapper.setId(id);
                resultList.add(pvNdMapper);
            }
            // For id 5 with pv 10 under md 1 and pv 4 under md 2, mds {1, 2} gives pv 14; only
            // click and pv are summed, and other fields stay as constructed.
            for (int md : mds) {
                List<AdsLogItemPvNdMapper> tempList = getResults(session, ids, md);
                // Indexing resultList by i again assumes tempList lines up with ids position by
                // position.
                for(int i = 0; i < tempList.size(); i++) {
                    long click = resultList.get(i).getClick();
                    long pv = resultList.get(i).getPv();
                    resultList.get(i).setClick(click+tempList.get(i).getClick());
                    resultList.get(i).setPv(pv+tempList.get(i).getPv());
                }
            }
            JSONArray jsonArray = new JSONArray();
            for(int i = 0;i < resultList.size(); i++) {
                jsonArray.add(resultList.get(i).toJSON());
            }
            return jsonArray;
        } finally {
            if (session != null) {
                session.close();
            }
        }
    }

    public List<AdsLogItemPvNdMapper> getResults(Session session, int[] ids, int md) throws IllegalAccessException, ExecutionException, IOException, InstantiationException, DecodeException, InvocationTargetException {
        List<Get> getList = Lists.newArrayList();
        for (int id : ids) {
            String rowKey = wrapRowKey(id, md);
            if(StringUtils.isNotEmpty(rowKey))
                getList.add(new Get(rowKey.getBytes(Charset.forName("UTF-8"))));
        }
        return session.getList(getList, AdsLogItemPvNdMapper.class);
    }

    /**
     * The hash prefix comes from the id alone, so every md of one id shares the same four
     * characters; id 5 with md 2 gives that prefix followed by "_2_5".
     */
    public String wrapRowKey(int id, int md){
        StringBuilder sb = new StringBuilder();
        String md5 = MD5.Instance.encode2String(String.valueOf(id));
        String prefix = StringUtils.substring(md5, 0, 4);
        sb.append(prefix)
                .append("_").append(md)
                .append("_").append(id);
        return sb.toString();
    }
}
