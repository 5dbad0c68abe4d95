/*
 * Builds per-item click, view and UV statistics for one or more app modules over a date range,
 * then sums them across modules. query resolves every module id first. It reads daily figures when
 * the range starts before today and merges today's real-time figures when the range reaches today
 * or later. It then streams each module's data over the range, and getTotalCountArray adds the
 * per-module rows, position by position, into one array.
 */
package jallalor.dmp.stat.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import javax.annotation.Resource;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.format.DateTimeFormat;
import org.springframework.stereotype.Service;

import ssy.dmp.cruiser.encode.DecodeException;

import jallalor.dmp.stat.dao.hbase.AdsDmpModuleItemPv1dDao;
import jallalor.dmp.stat.dao.hbase.AdsDmpModuleItemPvRtDao;
import jallalor.dmp.stat.domain.ApplicationModule;
import jallalor.dmp.stat.dto.DataStream;
import jallalor.dmp.stat.dto.ItemFrame;

@Service
public class ApplicationModuleItemService {

    @Resource
    private ApplicationModuleService applicationModuleService;
    @Resource
    private AdsDmpModuleItemPv1dDao hBaseAdsDmpModuleItemPv1dDao;
    @Resource
    private AdsDmpModuleItemPvRtDao hBaseAdsDmpModuleItemPvRtDao;

    public JSONArray query(String appKey, String version, String[] module,String startDate, String endDate,String... ids) throws IOException, ExecutionException, InstantiationException, IllegalAccessException, InvocationTargetException, DecodeException {
        // The literal string "null" for appKey or version is turned into a real null before it
        // reaches the DAOs.
        if("null".equals(appKey)){
            appKey = null;
        }
        if("null".equals(version)){
            version = null;
        }
        List<ApplicationModule> moduleList = Lists.newArrayList();
        // Every module id is resolved before any statistics are read, so one unknown id aborts the
        // call with IllegalArgumentException. At least one id is needed, because
        // getTotalCountArray reads the first module's entry.
        for(String m : module){
            ApplicationModule applicationModule = applicationModuleService.getModuleById(m);
            if(applicationModule == null) {
                throw new IllegalArgumentException("not found applicationModule by module=" + m);
            }
            moduleList.add(applicationModule);
        }
        DateTime end = DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(endDate);
        DateTime start = DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(startDate);
        DateTime now = DateTime.now();
        // Both counts are whole days up to the current moment. Because the parsed dates fall at
        // midnight, durationStart is positive only when the start is before today, and days is
        // zero or negative only when the end is today or later. For example, a range from
        // yesterday to today reads both the daily figures and the real-time stats.
        Days days = Days.daysBetween(end, now);
        Days durationStart = Days.daysBetween(start, now);

        JSONArray result = new JSONArray();

        for(ApplicationModule applicationModule : moduleList) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("module", applicationModule.getId());
            // Starts empty, so a range that begins today carries only real-time data.
            DataStream dataStream = DataStream.newInstance();
            if (durationStart.getDays() > 0) {
                dataStream = hBaseAdsDmpModuleItemPv1dDao.getStaticsDataByItemIdAndModule(appKey, version, applicationModule.getId(), startDate, endDate, ids);
            }
            if (days.getDays() <= 0) {
                String today = now.toString("yyyyMMdd");
                // Real-time figures are always read for today's date, whatever the range, and each
                // map entry is appended under its key with that date.
                Map<String, ItemFrame> map = getItemRealTimeStatByDate(applicationModule, today, ids);

                for (Map.Entry<String, ItemFrame> entry : map.entrySet()) {
                    dataStream.append(entry.getKey(), today, entry.getValue());
                }

            }

            // Every module is streamed over the same dates and ids before the rows are summed by
            // position.
            jsonObject.put("data", dataStream.stream(startDate, endDate, ids));
            result.add(jsonObject);
        }

        return getTotalCountArray(result);
    }

    /**
     * itemId 实时统计
     * ids 默认是同一个applicationModule
     * @param applicationModule
     * @param date
     * @param ids
     * @return
     * @throws IOException
     * @throws ExecutionException
     * @throws InstantiationException
     * @throws IllegalAccessException
     * @throws DecodeException
     * @throws InvocationTargetException
     */
    public Map<String, ItemFrame> getItemRealTimeStatByDate(ApplicationModule applicationModule, String date,String... ids) throws IOException, ExecutionException, InstantiationException, IllegalAccessException, DecodeException, InvocationTargetException {

        return hBaseAdsDmpModuleItemPvRtDao.getItemsRealTimeStat(applicationModule,date,ids);
    }

    /**
     * Sums the per-module arrays row by row into one array. The first module's data sets the
     * number of rows, and every other module's data is matched by index, so it must be no longer
     * than the first and in the same order. The id and date fields are overwritten by each module,
     * leaving the last module's values.
     */
    public JSONArray getTotalCountArray(JSONArray resultArray) {

        JSONObject jsonObject = (JSONObject)resultArray.get(0);
        JSONArray firstData = (JSONArray)jsonObject.get("data");
        List<ItemFrame> list = Lists.newArrayList();
        for(int r=0;r<firstData.size();r++) {
            ItemFrame resultDomain = ItemFrame.createDefaultFrame(null,null);
            list.add(resultDomain);
        }

        for(int index=0;index<resultArray.size();index++) {

            JSONObject json = (JSONObject)resultArray.get(index);
            JSONArray dataArray = (JSONArray)json.get("data");

            for(int i=0;i<dataArray.size();i++) {
                JSONObject dataJson = (JSONObject)dataArray.get(i);
                ItemFrame domain = list.get(i);
                domain.setId((String)dataJson.get("id"));
                domain.setDate((String)dataJson.get("date"));
                // Counters accumulate across modules: a click of 3 in one module and 5 in another
                // at the same row gives 8. Each count is read from the JSON as a Long.
                domain.setClick(domain.getClick() +(Long)dataJson.get("click"));
                domain.setViewNum(domain.getViewNum() + (Long)dataJson.get("view_num"));
                domain.setUv(domain.getUv() + (Long)dataJson.get("uv"));
                domain.setClickUser(domain.getClickUser() + (Long)dataJson.get("click_user"));
            }
        }
        JSONArray totalResult  = new JSONArray();

        for(ItemFrame domain:list) {
            totalResult.add(domain.toJSON());
        }
        return totalResult;

    }
}
