/*
 * Converts a list of OverviewDataDomain records into a JSON array for an overview graph: one
 * object per record, in list order, with each getter copied into a fixed key. The class holds no
 * state, and the private constructor leaves newInstance as the only way to create it.
 */
package jallalor.dmp.stat.dto;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import jallalor.dmp.stat.domain.OverviewDataDomain;

public class OverviewGraphData {
    
    private OverviewGraphData () { }
    
    public static OverviewGraphData newInstance () {
        return new OverviewGraphData();
    }
    
    
    /**
     * The keys are fixed strings that do not follow the getter names; uclkRate, for instance, is
     * filled from getUserClkRate. Renaming a key changes the shape of the produced JSON.
     */
    public JSONArray toJSONData ( List<OverviewDataDomain> dataList ) {
        JSONArray ja = new JSONArray();
        for ( OverviewDataDomain overviewDataDomain : dataList ) {
            JSONObject jo = new JSONObject();
            jo.put("date", overviewDataDomain.getDate());
            jo.put("dau", overviewDataDomain.getDau());
            jo.put("dnu", overviewDataDomain.getDnu());
            jo.put("smu", overviewDataDomain.getSmu());
            jo.put("start", overviewDataDomain.getStart());
            
            jo.put("pv", overviewDataDomain.getPv());
            jo.put("uv", overviewDataDomain.getUv());
            jo.put("clk", overviewDataDomain.getClk());
            jo.put("uclk", overviewDataDomain.getUclk());
            
            jo.put("pervv", overviewDataDomain.getPervv());
            jo.put("perclk", overviewDataDomain.getPerclk());
            
            jo.put("clkRate", overviewDataDomain.getClkRate());
            jo.put("uclkRate", overviewDataDomain.getUserClkRate());

            
            ja.add(jo);
        }
        
        return ja;
    }
}
