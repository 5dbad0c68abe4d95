/*
 * Reads site-wide real-time statistics for a date and stat type from an hourly HBase DAO and
 * converts them with RealtimeTrendData. getCardTotalData gives a summary object and
 * getCardHourData a per-hour array. Each catches IOException, prints it, and returns null.
 */
package jallalor.dmp.stat.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import jallalor.dmp.stat.dao.hbase.HbaseDwsLogRealTimeTotal1h;
import jallalor.dmp.stat.domain.GraphDataDomain;
import jallalor.dmp.stat.dto.RealtimeTrendData;

/**
 * 总汇数据
 */
@Service
public class RealTimeTotalService {

    @Resource
    private HbaseDwsLogRealTimeTotal1h hbaseDwsLogRealTimeTotal1h;

    public JSONObject getCardTotalData(String date, String statType) {
        // A failed read leaves json null, so callers see null rather than an exception.
        JSONObject json = null;
        try {
            GraphDataDomain graphDataDomain = hbaseDwsLogRealTimeTotal1h.getTotalDataByType(date, statType);
            json = RealtimeTrendData.newInstance().toGraphData(graphDataDomain);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return json;
    }

    public JSONArray getCardHourData(String date, String statType) {
        // jsonArray stays null on an IOException, distinct from an empty array.
        JSONArray jsonArray = null;
        try {
            List<GraphDataDomain> graphList = hbaseDwsLogRealTimeTotal1h.get1hDataByType(date, statType);
            jsonArray = RealtimeTrendData.newInstance().toGraphData(graphList);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return jsonArray;
    }
}
