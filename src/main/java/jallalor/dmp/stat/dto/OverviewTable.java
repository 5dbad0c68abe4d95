/*
 * Builds the overview panel data. It keeps daily pv, uv, click and click-user totals keyed by
 * yyyyMMdd date, and derives four rows from them: today, yesterday, and averages over the last 7
 * and 30 days counted back from today. add accumulates into the per-date table. The getters then
 * read that table and recompute their row on every call, and convertToJSON calls all four getters
 * to produce the result. today must be set, through the date constructor, build or setToday,
 * before any getter or convertToJSON runs, because each of them parses it as yyyyMMdd.
 */
package jallalor.dmp.stat.dto;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import jallalor.dmp.util.NumberKit;
import jallalor.dmp.util.Toolkit;

/**
 * 概览页数据
 */
public class OverviewTable {
    
    /**
     * Per-date totals; each key holds one Row that add keeps summing into.
     */
    private Map<String, Row> table           = new HashMap<>();
    private Row last7DayAverage = new Row("last7day", 0, 0, 0 , 0);
    private Row last30DayAverage = new Row("last30day", 0, 0, 0 , 0);
    private Row todayRow        ;
    private Row yesterdayRow    ;
    private String today;
    
    public OverviewTable () {}
    
    public OverviewTable (String date) {
        this.today = date;
    }
    
    public static OverviewTable build(String date) {
        return new OverviewTable(date);
    }

    public String getToday () {
        return today;
    }

    public void setToday ( String today ) {
        this.today = today;
    }

    /**
     * 获取最近7天数据平均值
     */
    public Row getLast7DayAverage() {
        // Recomputes from the table on each call, so rows added after an earlier call are
        // included.
        this.averageLast7Day();
        return last7DayAverage;
    }
    
    public Row getLast30DayAverage () {
        this.averageLast30Day();                
        return last30DayAverage;
    }

    /**
     * 获取今天的数据
     */
    public Row getTodayRow() {
        // A day with no data yields a zero row carrying today's date instead of null, so
        // convertToJSON can always call toJSON on it.
        this.todayRow = this.table.get(this.today);
        if ( Toolkit.isNull(this.todayRow) ) {
            this.todayRow = new Row(this.today, 0, 0, 0, 0);
        }
        
        return this.todayRow;
    }
    
    /**
     * 获取昨天的数据
     */
    public Row getYesterdayRow() {
        DateTime dateTime = DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(this.today);
        // Yesterday is today minus one day. Parsing and formatting with the same pattern handles
        // month and year boundaries.
        this.yesterdayRow = this.table.get(dateTime.minusDays(1).toString("yyyyMMdd"));
        if ( Toolkit.isNull(this.yesterdayRow) ) {
            this.yesterdayRow = new Row(dateTime.minusDays(1).toString("yyyyMMdd"), 0, 0, 0, 0);
        }
        
        return this.yesterdayRow;
    }
    
    /**
     * 添加一个数据
     */
    public void add(String date, long pv, long uv, long click, long clickUv) {
        // An empty or null date is dropped without notice. A repeated date adds to the existing
        // row and refreshes its click rate.
        if ( StringUtils.isNotEmpty(date) ) {
            Row row = this.table.get(date);
            if ( Toolkit.isNull(row) ) {
                row = new Row(date, pv, uv, click, clickUv);
                this.table.put(date, row);
            } else {
                row.append(pv, uv, click, clickUv);
            }
        }
    }
    
    /**
     * 计算近7日平均值
     */
    public void averageLast7Day() {
        // Starts from a zero row, so a repeated call gives the same average.
        this.last7DayAverage = new Row("last7day", 0, 0, 0 , 0);
        this.average(this.last7DayAverage, 7);
    }
    /**
     * 计算近30日平均值
     */
    public void averageLast30Day() {
        // Same fresh zero start as the 7-day average, applied to the 30-day window.
        this.last30DayAverage = new Row("last30day", 0, 0, 0 , 0);
        this.average(this.last30DayAverage, 30);
    }
    /** 
     * 计算最近N天的数据的平均值
     */
    private void average(Row row, int duration) {
        int rowNumber = 0;
        if ( Toolkit.isNull(row) ) {
            row = new Row("", 0, 0, 0, 0);
        }

        // The window is today plus the duration minus one days before it. Days with no table entry
        // are skipped and not counted, so the average is taken over the days that have data, not
        // over the full window.
        DateTime dateTime = DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(this.today);
        for ( int i = 0 ; i< duration; i++ ) {
            String date = dateTime.minusDays(i).toString("yyyyMMdd");
            Row    newRow = this.table.get(date);
            if ( Toolkit.isNotNull(newRow) ) {
                row.append(newRow);
                rowNumber++;
            }
        }
        
        // Example: if only 3 of the last 7 days exist, with pv 10, 20 and 31, the sum 61 is
        // divided by 3, which gives 20 by integer division.
        row.calculateAverage(rowNumber);
    }

    /**
     * 将其数据转换为json类型数据
     */
    public JSONObject convertToJSON () {
        JSONObject json = new JSONObject();
        json.put("today", this.getTodayRow().toJSON());
        json.put("yesterday", this.getYesterdayRow().toJSON());
        json.put("last7DayAverage", this.getLast7DayAverage().toJSON());
        json.put("last30DayAverage", this.getLast30DayAverage().toJSON());
        
        return json;
    }

    /**
     * 行数据定义
     */
    public static class Row {
        
        private String date;   // 数据日期
        private long   pv;     // 浏览量
        private long   uv;
        private long   click;  // 点击量
        private long   clickUv;//点击用户数
        /**
         * Held as a formatted percentage string, set by the constructor and by each append. The
         * count setters do not update it.
         */
        private String clickRate;// 点击率

        /**
         * constructor
         */
        public Row ( String date, long pv, long uv, long click, long clickUv ) {
            this.clickUv = clickUv;
            this.date = date;
            this.pv = pv;
            this.uv = uv;
            this.click = click;
            // The rate comes from NumberKit.percent of click over pv.
            this.clickRate = NumberKit.percent(click, pv);
        }

        /**
         * 追加一条数据到当前row中
         * @param pv 浏览量
         * @param uv 用户数
         * @param click 点击量
         */
        public void append(long pv, long uv, long click, long clickUv) {
            this.pv += pv;
            this.uv += uv;
            this.click += click;
            this.clickUv += clickUv;
            this.clickRate  = NumberKit.percent(this.click, this.pv);
        }
        
        public String getDate () {
            return date;
        }
        
        public void setDate ( String date ) {
            this.date = date;
        }
        
        public long getPv () {
            return pv;
        }
        
        public void setPv ( long pv ) {
            this.pv = pv;
        }
        
        public long getUv () {
            return uv;
        }
        
        public void setUv ( long uv ) {
            this.uv = uv;
        }
        
        public long getClick () {
            return click;
        }
        
        public void setClick ( long click ) {
            this.click = click;
        }
        
        public long getClickUv () {
            return clickUv;
        }
        
        public void setClickUv ( long clickUv ) {
            this.clickUv = clickUv;
        }
        
        public String getClickRate () {
            return clickRate;
        }
        
        public void setClickRate ( String clickRate ) {
            this.clickRate = clickRate;
        }
        
        /**
         * 计算平均值
         */
        public void calculateAverage(int n) {
            // A count of zero is treated as one, so an empty window leaves the zero sums as they
            // are instead of dividing by zero. The click rate is not recomputed here, so it still
            // reflects all clicks over all views in the window.
            n = n == 0 ? 1 : n;
            this.pv /= n;
            this.uv /= n;
            this.click /= n;
            this.clickUv /= n;
        }
        
        /**
         * 合并数据，将数据的数值型变量累加到当前row中
         */
        public void append ( Row row ) {
            this.pv += row.getPv();
            this.uv += row.getUv();
            this.click += row.getClick();
            this.clickUv += row.getClickUv();
            // The rate is recomputed from the new running totals, not averaged from the two rows'
            // rates.
            this.clickRate = NumberKit.percent(this.click, this.pv);
        }
        
        /**
         * 转换为JSON类型数据
         */
        public JSONObject toJSON () {
            // The date is not part of the output; in convertToJSON, the key each row is stored
            // under labels it.
            JSONObject json = new JSONObject();
            json.put("pv", this.pv);
            json.put("uv", this.uv);
            json.put("click", this.click);
            json.put("clickUv", this.clickUv);
            json.put("clickRate", this.clickRate);
            return json;
        }
    }
}
