/*
 * Reads daily item PV, UV, click and click-user figures from HBase tables described by a
 * ProjectTableDomain. getStaticsData covers one app, module and item over an inclusive date range
 * and returns the list StaticsDataStream produces for that range. getMultItemsData reads one row
 * per item id for a single date and puts a default frame in place of each row that is not found.
 * Both build the dimension string with buildCondition and the row key with buildRowKey, and each
 * opens its session first and closes it in finally.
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

import jallalor.dmp.stat.domain.ProjectTableDomain;
import jallalor.dmp.stat.domain.hbase.mapper.AdsDmpMultModuleItemPvMapper;
import jallalor.dmp.stat.dto.ItemFrame;
import jallalor.dmp.stat.dto.StaticsDataStream;
import jallalor.libs.util.MD5;

@Repository
public class AdsDmpMultModuleItemPv1dDao {

    @Resource private Configuration hbaseConf;
    @Resource private SessionFactory sessionFactory;

    /**
     * 获取某天（多天）数据
     */
    public List<AdsDmpMultModuleItemPvMapper> getStaticsData(ProjectTableDomain projectTable, String appKey, String md, String id, String startDate, String endDate) throws IOException, InvocationTargetException, ExecutionException, InstantiationException, DecodeException, IllegalAccessException {

        Session session = null;

        try {
            session = sessionFactory.openSession(hbaseConf);

            DateTime start = DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(startDate);
            DateTime end = DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(endDate);

            Days days = Days.daysBetween(start, end);

            List<Get> getList = Lists.newArrayList();

            // The condition stays the same for the whole range; only the date segment of each row
            // key changes from day to day.
            String condition = buildCondition(appKey, md, id);

            for(int i=0; i <= days.getDays(); i++) {

                String date = start.plusDays(i).toString("yyyyMMdd");

                String row = buildRowKey(projectTable, condition, date);

                getList.add(new Get(row.getBytes(Charset.forName("UTF-8"))));
            }

            List<AdsDmpMultModuleItemPvMapper> resultList = session.getList(getList, AdsDmpMultModuleItemPvMapper.class);

            // Mappers are first collected by date, and the caller receives what streams returns
            // for the startDate to endDate span rather than the raw fetched list.
            return resultToTrendData(resultList).streams(startDate, endDate);
        } finally {
            if (session != null) {
                session.close();
            }
        }
    }

    /**
     * 多物品数据查询
     */
    public List<ItemFrame> getMultItemsData(ProjectTableDomain projectTable, String appKey, String[] ids, String date) throws IllegalAccessException, ExecutionException, IOException, InstantiationException, DecodeException, InvocationTargetException {

        Session session = null;

        try {
            session = sessionFactory.openSession(hbaseConf);

            List<ItemFrame> itemFrames = Lists.newArrayList();

            // Each id makes its own session.get call, and the output keeps the order of ids with
            // exactly one frame per id.
            for(String id : ids) {

                // 维度中不含md
                String condition = buildCondition(appKey, null, id);

                String row = buildRowKey(projectTable, condition, date);

                Get get = new Get(row.getBytes(Charset.forName("UTF-8")));

                AdsDmpMultModuleItemPvMapper itemPvMapper = session.get(get, AdsDmpMultModuleItemPvMapper.class);

                ItemFrame itemFrame;

                // When session.get returns null, createDefaultFrame supplies a frame built from
                // the id and the requested date.
                if(itemPvMapper != null) {

                    itemFrame = new ItemFrame();
                    // The id comes from the request, while the date comes from the stored row.
                    itemFrame.setId(id);

                    itemFrame.setDate(itemPvMapper.getDate());
                    itemFrame.setViewNum(itemPvMapper.getPv());
                    itemFrame.setUv(itemPvMapper.getUv());
                    itemFrame.setClick(itemPvMapper.getClick());
                    itemFrame.setClickUser(itemPvMapper.getClickUsers());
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

    /**
     * 构建维度条件
     */
    private String buildCondition(String appKey, String md, String id) {

        StringBuilder condition = new StringBuilder();

        boolean noCondition = true;

        // Parts appear in the fixed order app, md, id, each only when non-blank and trimmed. So
        // appKey a, md null and id 7 give app=a_id=7 once the trailing underscore is dropped, and
        // all three blank give all.
        if(StringUtils.isNotBlank(appKey)) {
            condition.append("app=").append(StringUtils.trim(appKey)).append("_");
            noCondition = false;
        }

        if(StringUtils.isNotBlank(md)) {
            condition.append("md=").append(StringUtils.trim(md)).append("_");
            noCondition = false;
        }

        if(StringUtils.isNotBlank(id)) {
            condition.append("id=").append(StringUtils.trim(id)).append("_");
            noCondition = false;
        }

        if(noCondition) condition.append("all");

        return condition.toString().replaceAll("_$","");
    }

    /**
     * 构建rowKey{md5(project+_+table+_+condition+_+date).substr(0,4)}_{key}_{condition}_{date}
     */
    private String buildRowKey(ProjectTableDomain projectTable, String dimCondition, String date) {

        StringBuilder newCondition = new StringBuilder();
        // The hash input puts project and pTable in front of the condition, while the readable key
        // segment uses projectTable.getKey(); the prefix therefore depends on project and table
        // even when two tables share a key.
        newCondition.append(projectTable.getProject()).append("_").append(projectTable.getpTable()).append("_").append(dimCondition);

        String prefix = StringUtils.substring(MD5.Instance.encode2String(newCondition + "_" + date), 0, 4);

        StringBuilder sb = new StringBuilder();

        sb.append(prefix).append("_").append(projectTable.getKey()).append("_").append(dimCondition).append("_").append(date);

        return sb.toString();
    }

    private StaticsDataStream resultToTrendData(List<AdsDmpMultModuleItemPvMapper> resultList) {

        StaticsDataStream dataSet = StaticsDataStream.newInstance();

        for(AdsDmpMultModuleItemPvMapper domain : resultList) {

            // Each mapper is stored under its own date.
            dataSet.put(domain.getDate(), domain);
        }

        return dataSet;
    }
}
