/*
 * Maps GraphDataDomain records to JSON points with date, view, click and clickRate keys. One
 * overload turns a single record into an object; the other turns a list into an array in list
 * order. The class keeps no state and is created through newInstance.
 */
package jallalor.dmp.stat.dto;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import jallalor.dmp.stat.domain.GraphDataDomain;

public class RealtimeTrendData {
    
    private RealtimeTrendData(){}

    public static RealtimeTrendData newInstance() {
        return new RealtimeTrendData();
    }

    public JSONObject toGraphData( GraphDataDomain graphDataDomain ) {

        JSONObject json = new JSONObject();
        json.put("date", graphDataDomain.getTime());
        json.put("view", graphDataDomain.getView());
        json.put("click", graphDataDomain.getClick());
        json.put("clickRate", graphDataDomain.getClickRate());

        return json;
    }
    
    public JSONArray toGraphData(List<GraphDataDomain> dataList) {
        JSONArray ja = new JSONArray();
        for (GraphDataDomain graphDataDomain : dataList) {
            JSONObject jo = new JSONObject();
            // The list overload builds each object itself instead of calling the single-record
            // overload, so a key change must be made in both. The time value goes under the date
            // key.
            jo.put("date",     graphDataDomain.getTime());
            jo.put("view",     graphDataDomain.getView());
            jo.put("click",    graphDataDomain.getClick());
            jo.put("clickRate", graphDataDomain.getClickRate());

            ja.add(jo);
        }
        return ja;
    }
}
