/*
 * Protected helpers for subclasses that turn domain lists and a map of graph data into fastjson
 * containers. Each helper always returns a new array or object, never null. When Toolkit rejects
 * the input as empty, an empty container comes back.
 */
package jallalor.dmp.stat.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import jallalor.dmp.stat.domain.ClickTopRankDomain;
import jallalor.dmp.stat.domain.TopRankDomain;
import jallalor.dmp.stat.dto.GraphData;
import jallalor.dmp.util.Toolkit;

public class Convert {
    protected JSONArray topRankDomainListToJSONArray(List<TopRankDomain> list) {
        JSONArray array = new JSONArray();
        if (Toolkit.isNotEmpty(list)) {
            for (TopRankDomain domain : list) {
                array.add(domain.convertToJSONObject());
            }
        }
        return array;
    }

    protected JSONArray clickTopRankDomainListToJSONArray(List<ClickTopRankDomain> list) {
        JSONArray array = new JSONArray();
        if (Toolkit.isNotEmpty(list)) {
            for (ClickTopRankDomain domain : list) {
                array.add(domain.convertToJSONObject());
            }
        }
        return array;
    }

    protected JSONObject graphMapToJSONObject(Map<String, GraphData> map, String startDate, String endDate) {
        JSONObject json = new JSONObject();
        if (Toolkit.isNotEmpty(map)) {
            for (Map.Entry<String, GraphData> entry : map.entrySet()) {
                // Entries with an empty key or a null value are skipped, so the object can have
                // fewer keys than the map. Every kept value is expanded over the same
                // startDate..endDate range.
                if (StringUtils.isNotEmpty(entry.getKey()) && Toolkit.isNotNull(entry.getValue())) {
                    json.put(entry.getKey(), entry.getValue().streams(startDate, endDate));
                }
            }
        }
        return json;
    }
}
