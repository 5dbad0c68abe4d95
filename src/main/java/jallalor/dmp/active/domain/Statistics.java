/*
 * Gathers per-day statistics rows keyed by yyyyMMdd day and turns them into a list with one row
 * for every day of a requested range, newest day first.
 */
package jallalor.dmp.active.domain;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.format.DateTimeFormat;

public class Statistics {

    /**
     * Keys must be yyyyMMdd strings to match the dates built in streamAndPadding. A second put for
     * the same day replaces the first.
     */
    private Map<String, ActiveStatistics> map = Maps.newHashMap();

    public void put(String date, ActiveStatistics row) {
        map.put(date, row);
    }

    public List<ActiveStatistics> streamAndPadding(String startDate, String endDate) {
        DateTime start = DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(startDate);
        DateTime end = DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(endDate);
        // The loop runs up to this count inclusive, so ends two days apart give three rows. If the
        // end comes before the start, the count is negative and the list is empty.
        Days days = Days.daysBetween(start, end);
        List<ActiveStatistics> streams = Lists.newArrayList();
        for (int i = 0; i <= days.getDays(); i ++) {
            String date = start.plusDays(i).toString("yyyyMMdd");
            ActiveStatistics row = map.get(date);
            if (row == null) {
                // A day with no row gets an empty one with zero counts, so the caller sees every
                // day of the range.
                row = new ActiveStatistics();
                row.setDate(date);
            }
            streams.add(row);
        }
        // The list is built oldest first and then reversed, so the newest day comes first.
        Collections.reverse(streams);
        return streams;
    }
}
