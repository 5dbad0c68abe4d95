/*
 * Keeps one ad position trend row per yyyyMMdd date and returns them as a daily list in ascending
 * order from start to end inclusive. A day that was never put gets a fresh row from
 * AdPositionTrendMapper.newInstance(date), so the list has one entry per day.
 */
package jallalor.dmp.stat.domain.dataset;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.format.DateTimeFormat;

import jallalor.dmp.stat.domain.hbase.mapper.AdPositionTrendMapper;
import jallalor.dmp.util.Toolkit;

public class AdPositionTrendDataSet {

    /**
     * A later put for the same date overwrites the earlier row.
     */
    private HashMap<String, AdPositionTrendMapper> map = Maps.newHashMap();

    public void put(String date, AdPositionTrendMapper domain){
        map.put(date, domain);
    }

    public List<AdPositionTrendMapper> streams(String startDate, String endDate) {
        List<AdPositionTrendMapper> list = Lists.newArrayList();

        DateTime start = DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(startDate);
        DateTime end = DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(endDate);

        Days days = Days.daysBetween(start, end);

        // An end before start makes daysBetween negative, so the loop never runs and the list
        // comes back empty.
        for(int i = 0; i <= days.getDays(); i++){
            String date = start.plusDays(i).toString("yyyyMMdd");

            AdPositionTrendMapper domain = map.get(date);
            // A filler row has zero counts and both rate strings set to NumberKit.percent(0L, 0L).
            // Stored rows are returned as they were put, with no defaults applied.
            if(Toolkit.isNull(domain)) domain = AdPositionTrendMapper.newInstance(date);

            list.add(domain);
        }

        return list;
    }

    public static AdPositionTrendDataSet newInstance(){
        return new AdPositionTrendDataSet();
    }
}
