/*
 * Keeps one activity trade row per yyyyMMdd date and expands them into a gap-free daily series.
 * Callers put rows by date, then call streams, which walks every day from start to end in
 * ascending order. A day with no stored row gets a new row that carries only its date and the
 * activity id. setDefault then runs on every row, stored or new, so each returned row has zero
 * rather than null amounts.
 */
package jallalor.dmp.stat.domain.dataset;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.format.DateTimeFormat;

import jallalor.dmp.stat.domain.hbase.mapper.ActivityTradeMapper;
import jallalor.dmp.util.Toolkit;

public class ActivityTradeDataSet {

    /**
     * Keyed by the date string exactly as passed to put; a second put for the same date replaces
     * the earlier row.
     */
    private HashMap<String, ActivityTradeMapper> map = Maps.newHashMap();

    public void put(String date, ActivityTradeMapper domain) {
        map.put(date, domain);
    }

    public List<ActivityTradeMapper> streams(String startDate, String endDate, String activityId) {
        List<ActivityTradeMapper> list = Lists.newArrayList();

        DateTime start = DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(startDate);
        DateTime end = DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(endDate);

        // Both dates must parse as yyyyMMdd or the parse throws. The loop runs from 0 to
        // daysBetween inclusive, so equal start and end dates give one row, and an end before
        // start gives a negative count and an empty list.
        Days days = Days.daysBetween(start, end);

        for(int i = 0; i <= days.getDays(); i++){
            String date = start.plusDays(i).toString("yyyyMMdd");
            
            ActivityTradeMapper domain = map.get(date);
            if(Toolkit.isNull(domain)) {
                domain = new ActivityTradeMapper();
                domain.setDate(date);
                domain.setActivityId(activityId);
            }
            // Stored rows are the same instances held in the map, so this fills their null amounts
            // in place.
            domain.setDefault(); // 设置默认值
            list.add(domain);
        }
        return list;
    }

    public ActivityTradeMapper get(String date){
        return map.get(date);
    }

    public static ActivityTradeDataSet newInstance(){
        return new ActivityTradeDataSet();
    }
}
