/*
 * A test of the screen-saver statistics. It seeds the daily trend table, keyed by a dim_combine
 * string, and the key-value distribution table. It checks that the trend follows app plus version
 * with the newest day first, and that the hot map and play distribution split the key-value rows
 * by their kind.
 */
package jallalor.dmp.stat;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;

import org.junit.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import jallalor.dmp.WebTestBase;

/** J39: screen saver trend (PHOENIX_ADS_DMP_SCREEN_SAVER_1D), hot map and play distribution (..._KV_DIST_1D). */
public class ScreenSaverTest extends WebTestBase {

    @Test
    public void trendHotMapAndPlayDistribution() throws Exception {
        // The app-only row 'app=6139' with 999 shares the date 20140702. A trend asked for version
        // 1.0 must not pick it up.
        phoenixCommit("DELETE FROM PHOENIX_ADS_DMP_SCREEN_SAVER_1D WHERE dim_combine LIKE 'app=6139%'",
                "DELETE FROM PHOENIX_ADS_DMP_SCREEN_SAVER_KV_DIST_1D WHERE appid = '6139'",
                "UPSERT INTO PHOENIX_ADS_DMP_SCREEN_SAVER_1D VALUES ('20140701','app=6139_ver=1.0',100,40,60,30,600,10,20)",
                "UPSERT INTO PHOENIX_ADS_DMP_SCREEN_SAVER_1D VALUES ('20140702','app=6139_ver=1.0',200,80,90,50,900,10,18)",
                "UPSERT INTO PHOENIX_ADS_DMP_SCREEN_SAVER_1D VALUES ('20140702','app=6139',999,1,1,1,1,1,1)",
                "UPSERT INTO PHOENIX_ADS_DMP_SCREEN_SAVER_KV_DIST_1D VALUES ('20140701','6139','hm_pv','08','15')",
                "UPSERT INTO PHOENIX_ADS_DMP_SCREEN_SAVER_KV_DIST_1D VALUES ('20140701','6139','hm_play','08','120')",
                "UPSERT INTO PHOENIX_ADS_DMP_SCREEN_SAVER_KV_DIST_1D VALUES ('20140701','6139','pt_dist','0-5','7')");
        mvc.perform(get("/backend/stat/screensaver/overview")).andExpect(forwardedUrl("/WEB-INF/views/backend/stat/screen_saver_overview.jsp"));

        JSONArray trend = JSON.parseArray(getJson("/backend/stat/screensaver/trend?appKey=6139&version=1.0&startDate=20140701&endDate=20140702"));
        assertEquals(2, trend.size());
        // The newest day comes first.
        assertEquals("20140702", trend.getJSONObject(0).getString("date"));
        // 18 is the last column of the 20140702 row.
        assertEquals(18, trend.getJSONObject(0).getLongValue("playTimePerUser"));
        // 600 is the seventh column of the 20140701 row.
        assertEquals(600, trend.getJSONObject(1).getLongValue("playTimeTotal"));

        JSONObject hotMap = JSON.parseObject(getJson("/backend/stat/screensaver/hotmap?appKey=6139&date=20140701"));
        // hm_pv rows go to pvHotMap and hm_play rows go to playTimeHotMap, each keyed by the hour
        // text, with values kept as strings.
        assertEquals("15", hotMap.getJSONObject("pvHotMap").getString("08"));
        assertEquals("120", hotMap.getJSONObject("playTimeHotMap").getString("08"));
        JSONObject playDist = JSON.parseObject(getJson("/backend/stat/screensaver/playdist?appKey=6139&date=20140701"));
        // Only the pt_dist row reaches the play distribution.
        assertEquals(1, playDist.size());
        assertEquals("7", playDist.getString("0-5"));
    }
}
