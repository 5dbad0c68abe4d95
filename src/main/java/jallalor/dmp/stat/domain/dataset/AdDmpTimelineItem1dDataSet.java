/*
 * Collects daily PV, UV, click and click-UV figures per date and renders them as JSON. Each add
 * stores a row under its date and adds its pv and clk to running totals. streams then lists every
 * day from the end date back to the start date, filling a missing day with an all-zero row. toJSON
 * wraps the two totals and that list in a single object.
 */
package jallalor.dmp.stat.domain.dataset;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Maps;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.format.DateTimeFormat;

import jallalor.dmp.stat.domain.hbase.mapper.AdsDmpTimelineItem1dMapper;
import jallalor.dmp.util.Toolkit;

public class AdDmpTimelineItem1dDataSet {

    /**
     * Running sums over every add call, not only the dates that a later streams range covers.
     */
    private long totalPv;   // PV
    private long totalClk;  // 点击数

    public long getTotalPv() {
        return totalPv;
    }

    public void setTotalPv(long totalPv) {
        this.totalPv = totalPv;
    }

    public long getTotalClk() {
        return totalClk;
    }

    public void setTotalClk(long totalClk) {
        this.totalClk = totalClk;
    }

    private HashMap<String, AdsDmpTimelineItem1dMapper> table = Maps.newHashMap();

    public static AdDmpTimelineItem1dDataSet create() {
        return new AdDmpTimelineItem1dDataSet();
    }
    
    /**
     * Adding a date that is already present replaces its row in the table, but the totals still
     * count both calls, so they no longer match the sum of the stored rows.
     */
    public void add(String date, long pv, long uv, long clk, long clkUv) {
        // A null or empty date is dropped whole: no row is stored and the totals are unchanged.
        if(StringUtils.isEmpty(date)) {
            return;
        }
        AdsDmpTimelineItem1dMapper domain = AdsDmpTimelineItem1dMapper.build(date, pv, uv, clk, clkUv);
        table.put(date, domain);
        totalPv += pv;
        totalClk += clk;
    }

    public JSONArray streams(String startDate, String endDate) {
        JSONArray array = new JSONArray();

        DateTime start = DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(startDate);
        DateTime end = DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(endDate);

        Days days = Days.daysBetween(start, end);

        // Inclusive range as in the other data sets: equal dates give one entry, and an end before
        // start gives an empty array.
        for(int i = 0; i <= days.getDays(); i++){
            // Counting back from the end puts the newest day first. For a three-day range, i=0
            // gives the end date, i=1 the day before, and i=2 the start date.
            String date = end.minusDays(i).toString("yyyyMMdd");

            AdsDmpTimelineItem1dMapper domain = table.get(date);
            if(Toolkit.isNull(domain)) {                                // 缺失的日期自动补全为 0
                domain = AdsDmpTimelineItem1dMapper.build(date, 0L, 0L, 0L, 0L);
            }
            array.add(domain.convertToJSON());
        }
        return array;
    }

    /**
     * total_pv and total_clk come from the running sums, while detail is rebuilt from the table on
     * each call for the given range.
     */
    public JSONObject toJSON(String startDate, String endDate) {
        JSONObject json = new JSONObject();
        json.put("total_pv", totalPv);
        json.put("total_clk", getTotalClk());
        json.put("detail", streams(startDate, endDate));
        return json;
    }
}
