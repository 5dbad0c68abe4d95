/*
 * Stores ItemFrame rows in two levels, keyed first by id and then by yyyyMMdd date, and renders
 * them as one flat JSON array. append builds the inner map for an id the first time that id is
 * seen. stream walks each requested id across the inclusive date range and uses select to fill any
 * missing day with a default frame. The output holds one object per id per day, grouped by id in
 * the order the ids are given.
 */
package jallalor.dmp.stat.dto;

import com.alibaba.fastjson.JSONArray;
import com.google.common.collect.Maps;

import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.format.DateTimeFormat;

import jallalor.dmp.util.Toolkit;

/**
 * 数据集合
 */
public class DataStream {

    private Map<String, Map<String, ItemFrame>> dataSource = Maps.newHashMap();

    public static DataStream newInstance () {
        return new DataStream();
    }

    /**
     * insert data into data source
     */
    public void append ( String id, String date, ItemFrame frame ) {
        Map<String, ItemFrame> itemFrameMap = this.dataSource.get(id);

        if ( Toolkit.isNull(itemFrameMap) ) {
            itemFrameMap = Maps.newHashMap();
            this.dataSource.put(id, itemFrameMap);
        }

        // A later frame for the same id and date overwrites the earlier one.
        itemFrameMap.put(date, frame);
    }

    /**
     * select by id
     */
    public Map<String, ItemFrame> selectById ( String id ) {
        return this.dataSource.get(id);
    }

    /**
     * convert data to json data
     */
    public JSONArray stream ( String startDate, String endDate, String... ids ) {
        JSONArray array = new JSONArray();
        DateTime  start = DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(startDate);
        DateTime  end   = DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(endDate);

        Days days = Days.daysBetween(start, end);
        // With no ids the result is empty. With two ids over a three-day range it holds six
        // objects: the three days of the first id, then those of the second.
        for ( String id : ids ) {
            Map<String, ItemFrame> itemFrameMap = this.selectById(id);
            for ( int i = 0; i <= days.getDays(); i++ ) {
                String    date = start.plusDays(i).toString("yyyyMMdd");
                ItemFrame row  = this.select(itemFrameMap, id, date);
                array.add(row.toJSON());
            }
        }

        return array;
    }

    /**
     * 根据日期选择一个数据
     */
    public ItemFrame select ( Map<String, ItemFrame> map, String id, String date ) {
        // Covers both an id with no map and a day missing from an existing map, so stream never
        // adds a null row.
        if ( !Toolkit.isEmpty(map) && map.containsKey(date) ) {
            return map.get(date);
        }
        return ItemFrame.createDefaultFrame(id, date);
    }
}
