/*
 * Reads one item's real-time statistics for a date and stat type from an hourly HBase DAO and
 * converts them with RealtimeTrendData. getCardTotalData gives a single summary object and
 * getCardHourData a per-hour array. Both catch IOException, print it, and return null instead of
 * throwing.
 */
package jallalor.dmp.stat.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import jallalor.dmp.service.CardItemService;
import jallalor.dmp.stat.dao.hbase.HbaseDwsLogRealTimeItem1h;
import jallalor.dmp.stat.domain.GraphDataDomain;
import jallalor.dmp.stat.dto.RealtimeTrendData;

/**
 * 实时内容数据
 */
@Service
public class RealTimeItemService {

    @Resource
    private HbaseDwsLogRealTimeItem1h hbaseDwsLogRealTimeItem1h;

    @Resource
    private CardItemService cardItemService;

    public JSONObject getCardTotalData(String date, long itemId, String statType) {
        // json stays null when the HBase read fails, so callers must handle a null result.
        JSONObject json = null;
        try {
            GraphDataDomain graphDataDomain = hbaseDwsLogRealTimeItem1h.getTotalDataByType(date, statType, itemId);
            json = RealtimeTrendData.newInstance().toGraphData(graphDataDomain);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return json;
    }

    public JSONArray getCardHourData(String date, long itemId, String statType) {
        // jsonArray stays null when the read fails, which differs from an empty array for a day
        // with no data.
        JSONArray jsonArray = null;
        try {
            List<GraphDataDomain> graphList = hbaseDwsLogRealTimeItem1h.get1hDataByType(date, statType, itemId);
            jsonArray = RealtimeTrendData.newInstance().toGraphData(graphList);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return jsonArray;
    }
}
