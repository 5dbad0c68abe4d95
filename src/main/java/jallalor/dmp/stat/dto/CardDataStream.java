/*
 * Holds per-day AdsDmpTimelineCardPv1dMapper records keyed by a yyyyMMdd date string and turns
 * them into a daily JSON series with no gaps. Callers fill the map with put, then call streams
 * over an inclusive date range. Any day with no stored record gets a default record from
 * createDefaultDomain, so every day in the range appears exactly once.
 */
package jallalor.dmp.stat.dto;

import com.alibaba.fastjson.JSONArray;
import com.google.common.collect.Maps;

import java.util.HashMap;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.format.DateTimeFormat;

import jallalor.dmp.stat.domain.hbase.mapper.AdsDmpTimelineCardPv1dMapper;
import jallalor.dmp.util.Toolkit;

public class CardDataStream {

    private HashMap<String, AdsDmpTimelineCardPv1dMapper> map = Maps.newHashMap();

    /**
     * A second put for the same date replaces the earlier record.
     */
    public void put ( String date, AdsDmpTimelineCardPv1dMapper domain ) {
        this.map.put(date, domain);
    }

    public JSONArray streams ( String startDate, String endDate ) {
        JSONArray    jsonArray = new JSONArray();
        DateTime     start     = DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(startDate);
        DateTime     end       = DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(endDate);
        Days         days      = Days.daysBetween(start, end);
        // The loop includes both ends: a three-day range gives daysBetween 2 and runs i = 0, 1, 2.
        // An end date before the start gives a negative count and an empty array.
        for ( int i = 0; i <= days.getDays(); i++ ) {
            String                     date   = start.plusDays(i).toString("yyyyMMdd");
            AdsDmpTimelineCardPv1dMapper domain = this.map.get(date);
            if ( Toolkit.isNull(domain) ) {
                domain = AdsDmpTimelineCardPv1dMapper.createDefaultDomain(date);
            }

            jsonArray.add(domain.toJSON());
        }

        return jsonArray;
    }

    public static CardDataStream newInstance () {
        return new CardDataStream();
    }
}
