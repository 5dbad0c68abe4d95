/*
 * Registers an ad position in MySQL and writes two daily HBase rows under unhashed
 * "<app>_<pos>_<date>" keys. It then checks the overview page, the position list and the trend
 * endpoint. The trend lists days newest first, fills in missing days with zero, computes rates,
 * and reads the "all" rows when no appKey is given.
 */
package jallalor.dmp.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;

import org.junit.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import jallalor.dmp.WebTestBase;

/** J38: ad positions (MySQL dmp_ad_position_id_map) and their daily trend (hbase_ads_dmp_ad_pos_pv_1d, unhashed keys). */
public class AdPositionTrendTest extends WebTestBase {

    @Test
    public void trendRunsNewestFirstWithRatesPerAppOrForAll() throws Exception {
        // Deletes by id or by key, so the insert cannot clash with a row from an earlier run.
        mysql.update("DELETE FROM dmp_ad_position_id_map WHERE id = 5250 OR position_key = 'i5pos'");
        mysql.update("INSERT INTO dmp_ad_position_id_map (id, position_key, position_name) VALUES (5250, 'i5pos', 'i5 position')");
        hbasePut("hbase_ads_dmp_ad_pos_pv_1d", "i5app_i5pos_20150209", "stat_date", "20150209", "pv", "50", "uv", "10",
                "clk", "5", "clk_uv", "2", "start_cnt", "200");
        // Only the "all" app has a row for 20150210.
        hbasePut("hbase_ads_dmp_ad_pos_pv_1d", "all_i5pos_20150210", "stat_date", "20150210", "pv", "70");
        mvc.perform(get("/backend/stat/ad/pos/overview")).andExpect(forwardedUrl("/WEB-INF/views/backend/stat/ad_pos_trend.jsp"));

        // Positions are serialized with camelCase fields and compared as parsed JSON.
        assertTrue(JSON.parseArray(getJson("/backend/stat/ad/pos/list")).contains(JSON.parse("{id:5250,positionKey:'i5pos',positionName:'i5 position'}")));

        // Over three days in newest-first order, index 0 is 20150210, which has no i5app row, so
        // its pv is 0; index 1 is 20150209 and index 2 is 20150208.
        JSONArray trend = JSON.parseArray(getJson("/backend/stat/ad/pos/trend?appKey=i5app&pos=i5pos&startDate=20150208&endDate=20150210"));
        assertEquals(3, trend.size());
        assertEquals(0, trend.getJSONObject(0).getLongValue("pv"));
        // clickRate = clk / pv = 5 / 50 = 10.000%, and arrivalRate = pv / start_cnt = 50 / 200 =
        // 25.000%, both to three decimal places.
        assertEquals(JSON.parse("{date:'20150209',pv:50,uv:10,click:5,clickUsers:2,startCount:200,clickRate:'10.000%',arrivalRate:'25.000%'}"),
                trend.get(1));
        assertEquals("20150208", trend.getJSONObject(2).getString("date"));
        // Without appKey the trend reads the "all" row, giving pv 70.
        assertEquals(70, JSON.parseArray(getJson("/backend/stat/ad/pos/trend?pos=i5pos&startDate=20150210&endDate=20150210"))
                .getJSONObject(0).getLongValue("pv"));
    }
}
