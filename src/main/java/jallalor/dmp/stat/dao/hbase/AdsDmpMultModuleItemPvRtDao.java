/*
 * Reads real-time per-item statistics from HBase through a session opened from the injected
 * factory and configuration. Both public methods turn their arguments into a condition string with
 * condition, add a hash prefix to it with buildRowKey, and issue single-row Gets. The multi-item
 * method asks for one row per id with the module slot set to "all" and converts each hit into an
 * ItemFrame. Each call opens its own session and closes it in a finally block, so no session is
 * shared between calls.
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
import org.springframework.stereotype.Repository;

import ssy.dmp.cruiser.encode.DecodeException;
import ssy.dmp.cruiser.session.Session;
import ssy.dmp.cruiser.session.SessionFactory;

import jallalor.dmp.stat.domain.hbase.mapper.AdsDmpMultModuleItemPvRtMapper;
import jallalor.dmp.stat.dto.ItemFrame;
import jallalor.libs.util.MD5;

@Repository
public class AdsDmpMultModuleItemPvRtDao {

    @Resource
    private Configuration hbaseConf;

    @Resource
    private SessionFactory sessionFactory;

    /**
     * Returns whatever the session decodes for the one row built from all four dimensions; a blank
     * md or id is looked up under the "all" slot rather than rejected.
     */
    public AdsDmpMultModuleItemPvRtMapper getRealTimeStat(String ptId, String md,
            String id, String date) throws InvocationTargetException, ExecutionException, InstantiationException, IllegalAccessException, IOException, DecodeException {
        Session session = null;
        try {
            session = sessionFactory.openSession(hbaseConf);
            String condition = condition(ptId, md, id, date);
            String row = buildRowKey(condition);
            // Row keys are encoded as UTF-8 bytes, so a stored key must have exactly this byte
            // form to be found.
            Get get = new Get(row.getBytes(Charset.forName("UTF-8")));
            return session.get(get, AdsDmpMultModuleItemPvRtMapper.class);
        } finally {
            if (session != null) {
                session.close();
            }
        }
    }
    
    public List<ItemFrame> getMultItemsRealTimeData(String ptId, String[] ids, String date)
            throws IllegalAccessException, ExecutionException, IOException,
            InstantiationException, DecodeException, InvocationTargetException {

        Session session = null;
        try {
            session = sessionFactory.openSession(hbaseConf);
            List<ItemFrame> itemFrames = Lists.newArrayList();
            // One Get per id is issued in turn on the same session; the output list keeps the
            // order of ids, with one frame per id.
            for(String id : ids) {
                // Passing null for md makes condition write "all" in its place, so this reads the
                // row aggregated over modules.
                String condition = condition(ptId, null,  id, date);
                String row = buildRowKey(condition);
                Get get = new Get(row.getBytes(Charset.forName("UTF-8")));
                AdsDmpMultModuleItemPvRtMapper itemPvRtMapper = session.get(get, AdsDmpMultModuleItemPvRtMapper.class);
                ItemFrame itemFrame;
                if(itemPvRtMapper != null) {
                    itemFrame = new ItemFrame();
                    itemFrame.setId(id);
                    itemFrame.setDate(date);
                    itemFrame.setViewNum(itemPvRtMapper.getPv());
                    itemFrame.setUv(itemPvRtMapper.getUv());
                    itemFrame.setClick(itemPvRtMapper.getClick());
                    itemFrame.setClickUser(itemPvRtMapper.getClickUsers());
                } else {
                    itemFrame = ItemFrame.createDefaultFrame(id, date);
                }
                itemFrames.add(itemFrame);
            }
            return itemFrames;
        } finally {
            if (session != null) {
                session.close();
            }
        }
    }
    
    private String buildRowKey(String dimCondition) {
        // The prefix is the first four characters of the MD5.Instance hash string of the
        // condition, so the full key can be recomputed from the dimensions alone; for condition
        // "3_all_17_20170101" the key is those four characters, then "_", then
        // "3_all_17_20170101".
        String prefix = StringUtils.substring(
                MD5.Instance.encode2String(dimCondition), 0, 4);
        StringBuilder sb = new StringBuilder();
        sb.append(prefix).append("_").append(dimCondition);
        return sb.toString();
    }
    
    /**
     * Joins ptId, md, id and date with "_", putting "all" in place of a blank md or id and
     * trimming md, id and date but not ptId; for ("3", null, " 17 ", "20170101") it yields
     * "3_all_17_20170101".
     */
    private String condition(String ptId, String md, String id, String date) {
        StringBuilder condition = new StringBuilder();
        condition.append(ptId).append("_");
        if(StringUtils.isNotBlank(md)) {
            condition.append(StringUtils.trim(md)).append("_");
        } else {
            condition.append("all").append("_");
        }
        if(StringUtils.isNotBlank(id)) {
            condition.append(StringUtils.trim(id)).append("_");
        } else {
            condition.append("all").append("_");
        }
        condition.append(StringUtils.trim(date)).append("_");
        // Every part is followed by "_", so the regex strips the one trailing separator left after
        // the date.
        return condition.toString().replaceAll("_$", "");
    }
}
