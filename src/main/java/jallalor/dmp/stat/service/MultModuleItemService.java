/*
 * Builds per-day item statistics, both in total and split by application module. query resolves
 * the project table and picks module ids from a cache when the range ends today, or from Phoenix
 * otherwise. It then builds a total series (md null) and one series per module with
 * getAllStaticsData. getFinalResult rewrites total days before V2STARTDAY from the module sums.
 * getAllStaticsData stitches together the legacy per-module daily table, the multi-module daily
 * table and today's real-time row. queryItems reads several items for one date, from real-time or
 * daily storage.
 */
package jallalor.dmp.stat.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import javax.annotation.Resource;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.format.DateTimeFormat;
import org.springframework.stereotype.Service;

import ssy.dmp.cruiser.encode.DecodeException;

import jallalor.dmp.stat.dao.ApplicationModuleDao;
import jallalor.dmp.stat.dao.ProjectTableDao;
import jallalor.dmp.stat.dao.cache.DmpModuleItemIdCache;
import jallalor.dmp.stat.dao.hbase.AdsDmpModuleItemPv1dDao;
import jallalor.dmp.stat.dao.hbase.AdsDmpMultModuleItemPv1dDao;
import jallalor.dmp.stat.dao.hbase.AdsDmpMultModuleItemPvRtDao;
import jallalor.dmp.stat.dao.phoenix.PhoenixAdsDmpModuleItemId;
import jallalor.dmp.stat.domain.ProjectTableDomain;
import jallalor.dmp.stat.domain.hbase.mapper.AdsDmpMultModuleItemPvMapper;
import jallalor.dmp.stat.domain.hbase.mapper.AdsDmpMultModuleItemPvRtMapper;
import jallalor.dmp.stat.dto.DataStream;
import jallalor.dmp.stat.dto.ItemFrame;
import jallalor.dmp.stat.dto.StaticsDataStream;

@Service
public class MultModuleItemService {
    @Resource
    private AdsDmpMultModuleItemPv1dDao adsDmpMultModuleItemPv1dDao;

    @Resource
    private AdsDmpMultModuleItemPvRtDao adsDmpMultModuleItemPvRtDao;

    @Resource
    private ProjectTableDao projectTableDao;

    @Resource
    private PhoenixAdsDmpModuleItemId phoenixAdsDmpModuleItemId;

    @Resource
    private DmpModuleItemIdCache dmpModuleItemIdCache;

    @Resource
    private ApplicationModuleDao applicationModuleDao;

    @Resource
    private AdsDmpModuleItemPv1dDao hBaseAdsDmpModuleItemPv1dDao;

    /**
     * Cut-over day shared by getFinalResult and getAllStaticsData; per-module days before it are
     * read from hBaseAdsDmpModuleItemPv1dDao instead of the multi-module tables.
     */
    private final static String V2STARTDAY = "20161012";

    public JSONObject query (String project, String table, String appKey, String id, String startDate, String endDate) throws IllegalAccessException, ExecutionException, IOException, InstantiationException, DecodeException, InvocationTargetException, SQLException {
        ProjectTableDomain projectTableDomain = projectTableDao.queryProjectTable(project, table);
        if (projectTableDomain == null) {
            throw new IllegalArgumentException("not found project table by: " + project + " " + table);
        }

        Set<String> modules = null;
        // Only an endDate equal to today's yyyyMMdd string uses the cache; a past or future
        // endDate goes to Phoenix.
        if (DateTime.now().toString("yyyyMMdd").equals(endDate)) {
            modules = dmpModuleItemIdCache.getModules(projectTableDomain.getKey(), id);
        } else {
            modules = phoenixAdsDmpModuleItemId.getModuleIds(appKey, project, table, id);
        }

        // With no modules for the item, no statistics are read, and the default shape is returned
        // with an empty detail array.
        if (modules.size() == 0) {
            return getDefaultValue(id, startDate, endDate);
        } else {
            JSONObject resultJson = new JSONObject();
            resultJson.put("id", id);
            // With md null the legacy segment is skipped, so any pre-cut-over days come from the
            // daily DAO and are then replaced by getFinalResult with module sums.
            JSONArray totalCountArray = getAllStaticsData(projectTableDomain, appKey, null, id, startDate, endDate);
            resultJson.put("totalCount", totalCountArray);

            JSONArray detailArray = new JSONArray();
            for (String md : modules) {
                JSONObject moduleJson = new JSONObject();
                moduleJson.put("module", md);
                moduleJson.put("name", applicationModuleDao.getModuleById(md).getName());
                JSONArray moduleData = getAllStaticsData(projectTableDomain, appKey, md, id, startDate, endDate);
                moduleJson.put("data", moduleData);
                detailArray.add(moduleJson);
            }

            resultJson.put("detail", detailArray);

            // getFinalResult must run after detail is filled, because it reads each module's data
            // array by index.
            return getFinalResult(resultJson, startDate);
        }
    }

    /**
     * For each day before V2STARTDAY, overwrites totalCount entry i with the sums of view_num, uv,
     * click and click_user across all module detail arrays. Index i must be the same day in every
     * array, so all arrays must start at startDate. E.g. a start two days before cut-over gives
     * days=2, and entries 0 and 1 are replaced. A range that ends before cut-over replaces all of
     * its days.
     */
    public JSONObject getFinalResult(JSONObject resultJson, String startDate) {
        DateTime start = DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(startDate);

        DateTime v2Start = DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(V2STARTDAY);
        Days durationV2Start = Days.daysBetween(start, v2Start);
        // Math.min keeps i inside totalCount. A start on or after the cut-over gives zero or fewer
        // days, and nothing is rewritten.
        int days = Math.min(durationV2Start.getDays(), ((JSONArray) resultJson.get("totalCount")).size());
        if (days > 0) {
            JSONArray detail = (JSONArray)resultJson.get("detail");
            for (int i = 0;i < days;i++) {
                long viewNum = 0;
                long uv = 0;
                long click = 0;
                long clickUser = 0;
                for (Object object : detail) {
                    JSONObject mdObject = (JSONObject)object;
                    JSONArray mdData = (JSONArray)mdObject.get("data");
                    JSONObject data = (JSONObject)mdData.get(i);
                    // Each module entry must hold view_num, uv, click and click_user as Long
                    // values; the casts unbox them into the running sums.
                    viewNum += (Long)data.get("view_num");
                    uv += (Long)data.get("uv");
                    click += (Long)data.get("click");
                    clickUser += (Long)data.get("click_user");
                }
                JSONArray total = (JSONArray)resultJson.get("totalCount");
                JSONObject totalData = (JSONObject)total.get(i);
                totalData.put("view_num", viewNum);
                totalData.put("uv", uv);
                totalData.put("click", click);
                totalData.put("click_user", clickUser);
            }
        }

        return resultJson;
    }

    /**
     * Appends up to three segments in date order. First the days before V2STARTDAY, up to endDate,
     * only for a non-null module. Then daily-table days, up to yesterday if the range reaches today.
     * Then today's real-time row. startDate and endDate are reassigned locally to trim these ranges.
     */
    public JSONArray getAllStaticsData(ProjectTableDomain projectTableDomain, String appKey, String md, String id, String startDate, String endDate) throws IllegalAccessException, ExecutionException, IOException, InstantiationException, DecodeException, InvocationTargetException {
        DateTime end = DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(endDate);

        DateTime start = DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(startDate);

        DateTime now = DateTime.now();

        // now carries the time of day, so durationStart is positive only for a startDate before
        // today. durationEnd is 0 for an endDate of today and negative for a future one.
        Days durationStart = Days.daysBetween(start, now);
        Days durationEnd = Days.daysBetween(end, now);

        DateTime v2Start = DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(V2STARTDAY);
        Days durationV2Start = Days.daysBetween(start, v2Start);

        JSONArray resultArray = new JSONArray();

        if (durationV2Start.getDays() > 0 && md != null) {
            //查老数据
            String newEndDate = end.isBefore(v2Start.minusDays(1)) ? endDate : v2Start.minusDays(1).toString("yyyyMMdd");

            DataStream dataStream = hBaseAdsDmpModuleItemPv1dDao.getStaticsDataByItemIdAndModule(appKey, null, md, startDate, newEndDate, id);
            JSONArray array =dataStream.stream(startDate, newEndDate,  id);
            for (Object object : array) {
                JSONObject json = (JSONObject)object;
                // Legacy rows have their id field removed before they join the result array.
                json.remove("id");
                resultArray.add(json);
            }
            // Moving startDate to the cut-over day keeps the daily segment from repeating days
            // already read from the legacy table.
            startDate = v2Start.toString("yyyyMMdd");
        }

        if (durationStart.getDays() > 0) {
            //查dws的数据
            //判断是否有今天的值
            if (durationEnd.getDays() == 0) {
                endDate = end.minusDays(1).toString("yyyyMMdd");
            }

            List<AdsDmpMultModuleItemPvMapper> result = adsDmpMultModuleItemPv1dDao.getStaticsData(projectTableDomain, appKey, md, id, startDate, endDate);
            for (AdsDmpMultModuleItemPvMapper mapper : result) {
                resultArray.add(mapper.toJSON());
            }
        }

        // This also runs for a future endDate, but the real-time row is always for today's date,
        // not for endDate.
        if (durationEnd.getDays() <= 0) {
            //查今天的数据
            String today = now.toString("yyyyMMdd");
            AdsDmpMultModuleItemPvRtMapper mapper = adsDmpMultModuleItemPvRtDao.getRealTimeStat(projectTableDomain.getKey(), md, id, today);
            //判断是否有值

            if (mapper != null) {
                resultArray.add(mapper.toJSON());
            } else {
                // A missing real-time row is replaced by a default row for today, so the series
                // still ends with an entry for today.
                mapper = AdsDmpMultModuleItemPvRtMapper.createDefaultDomain(today);
                resultArray.add(mapper.toJSON());
            }
        }

        return resultArray;
    }

    /**
     * Returns the same id, totalCount and detail keys as query, so callers see one shape.
     * totalCount is built by StaticsDataStream over the range, and detail is empty.
     */
    public JSONObject getDefaultValue(String id, String startDate, String endDate) {
        JSONObject resultJson = new JSONObject();
        resultJson.put("id", id);

        JSONArray totalCountArray = new JSONArray();
        StaticsDataStream dataSet = StaticsDataStream.newInstance();
        List<AdsDmpMultModuleItemPvMapper> total = dataSet.streams(startDate, endDate);

        for (AdsDmpMultModuleItemPvMapper mapper : total) {
            totalCountArray.add(mapper.toJSON());
        }
        resultJson.put("totalCount", totalCountArray);
        resultJson.put("detail", new JSONArray());

        return resultJson;
    }

    public JSONArray queryItems(String project, String table, String appKey, String[] ids, String date) throws IllegalAccessException, ExecutionException, IOException, InstantiationException, DecodeException, InvocationTargetException {
        ProjectTableDomain projectTableDomain = projectTableDao.queryProjectTable(project, table);
        if (projectTableDomain == null) {
            throw new IllegalArgumentException("not found project table by: " + project + " " + table);
        }

        DateTime queryDate = DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(date);
        DateTime now = DateTime.now();

        // A date of today or later gives zero or fewer days and reads real-time data by table key,
        // without appKey. Any earlier date reads the daily table with appKey.
        Days days = Days.daysBetween(queryDate, now);

        JSONArray result = new JSONArray();
        if (days.getDays() <= 0) {
            List<ItemFrame> itemFrames = adsDmpMultModuleItemPvRtDao.getMultItemsRealTimeData(projectTableDomain.getKey(), ids, date);

            for (ItemFrame itemFrame : itemFrames) {
                result.add(itemFrame.toJSON());
            }

        } else {
            List<ItemFrame> itemFrames = adsDmpMultModuleItemPv1dDao.getMultItemsData(projectTableDomain, appKey, ids, date);
            for (ItemFrame itemFrame : itemFrames) {
                result.add(itemFrame.toJSON());
            }
        }

        return result;
    }
}
