/*
 * Collects GraphFrame rows per yyyyMMdd date, summing rows that share a date, and renders them as
 * a daily JSON series. append merges a row into the frame already stored for its date. streams
 * walks the inclusive date range and, through select, puts a zero-filled frame in place of any day
 * without data.
 */
package jallalor.dmp.stat.dto;

import com.alibaba.fastjson.JSONArray;

import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.format.DateTimeFormat;

import jallalor.dmp.util.Toolkit;

public class GraphData {
    
    private Map<String, GraphFrame> table = new HashMap<>();
    
    /**
     * 添加一行数据
     */
    public void append ( String date, GraphFrame row ) {
        // The first frame given for a date is the one kept, and later frames for that date are
        // added into it, so the caller's first object is changed in place.
        GraphFrame existingRow = this.table.get(date);
        if ( Toolkit.isNotNull(existingRow) ) {
            existingRow.append(row);
        } else {
            this.table.put(date, row);
        }
    }
    
    /**
     * 将数据转换为json类型数据
     */
    public JSONArray streams ( String startDate, String endDate ) {
        JSONArray array = new JSONArray();
        DateTime  start = DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(startDate);
        DateTime  end   = DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(endDate);
        
        Days days      = Days.daysBetween(start, end);
        // The range is inclusive: a start equal to the end yields one object, and an end before
        // the start yields none.
        for ( int i = 0; i <= days.getDays(); i++ ) {
            String         date = start.plusDays(i).toString("yyyyMMdd");
            GraphFrame row  = this.select(date);
            array.add(row.toJSONObject());
        }
        return array;
    }
    
    /**
     * 选择指定日期的数据
     */
    private GraphFrame select ( String date ) {
        GraphFrame row = this.table.get(date);
        if ( Toolkit.isNull(row) ) {
            row = GraphFrame.createDefaultRow(date);
        }
        return row;
    }
    
    public static GraphData newInstance () {
        return new GraphData();
    }
}
