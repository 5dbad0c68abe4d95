/*
 * Keeps AdsDmpMultModuleItemPvMapper records per yyyyMMdd date and returns them as a complete
 * daily list over an inclusive range. put stores or replaces the record for a date. streams walks
 * every day from start to end and puts createDefaultDomain in place of any day with no record. It
 * returns the domain objects themselves rather than JSON, so the caller gets the same instances
 * that were put.
 */
package jallalor.dmp.stat.dto;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.format.DateTimeFormat;

import jallalor.dmp.stat.domain.hbase.mapper.AdsDmpMultModuleItemPvMapper;
import jallalor.dmp.util.Toolkit;

public class StaticsDataStream {

    private HashMap<String, AdsDmpMultModuleItemPvMapper> map = Maps.newHashMap();

    public void put ( String date, AdsDmpMultModuleItemPvMapper domain ) {
        this.map.put(date, domain);
    }

    public List<AdsDmpMultModuleItemPvMapper> streams ( String startDate, String endDate ) {
        List<AdsDmpMultModuleItemPvMapper> list  = Lists.newArrayList();
        DateTime                           start = DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(startDate);
        DateTime                           end   = DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(endDate);
        Days                               days  = Days.daysBetween(start, end);
        // A start equal to the end yields one element, and an end before the start yields an empty
        // list.
        for ( int i = 0; i <= days.getDays(); i++ ) {
            String                           date   = start.plusDays(i).toString("yyyyMMdd");
            AdsDmpMultModuleItemPvMapper domain = this.map.get(date);
            if ( Toolkit.isNull(domain) ) {
                domain = AdsDmpMultModuleItemPvMapper.createDefaultDomain(date);
            }

            list.add(domain);
        }

        return list;
    }

    public static StaticsDataStream newInstance () {
        return new StaticsDataStream();
    }
}
