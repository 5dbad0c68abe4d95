/*
 * A test of the daily overview endpoint over Phoenix PHOENIX_DWS_LOG_OVERVIEW_1D. It checks one
 * app's days and its ratios, including the fallback for zero divisors. It then checks the all-app
 * form, which sums each day's rows before computing ratios.
 */
package jallalor.dmp.stat;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.request;

import org.junit.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import jallalor.dmp.WebTestBase;

/** J24: daily overview over PHOENIX_DWS_LOG_OVERVIEW_1D, per app and summed over all apps. */
public class DailyOverviewTest extends WebTestBase {

    @Test
    public void overviewPerAppAndSummedOverApps() throws Exception {
        // Days 20140201–20140202 are cleared first. Two apps on the first day make the summed case
        // differ from the per-app case.
        phoenixCommit("DELETE FROM PHOENIX_DWS_LOG_OVERVIEW_1D WHERE stat_date >= '20140201' AND stat_date <= '20140202'",
                "UPSERT INTO PHOENIX_DWS_LOG_OVERVIEW_1D VALUES ('20140201','6124',10,2,3,20,100,40,30,12)",
                "UPSERT INTO PHOENIX_DWS_LOG_OVERVIEW_1D VALUES ('20140201','6125',5,1,1,10,300,25,7,3)",
                "UPSERT INTO PHOENIX_DWS_LOG_OVERVIEW_1D VALUES ('20140202','6124',1,1,1,1,200,0,7,0)");
        // The page is expected to set the fixed startDate request attribute shown here.
        mvc.perform(get("/backend/stat/overview/overview_show"))
                .andExpect(request().attribute("startDate", "20151226"))
                .andExpect(forwardedUrl("/WEB-INF/views/backend/stat/overview_summary.jsp"));

        JSONArray app = JSON.parseArray(getJson("/backend/stat/overview/byday?startDate=20140201&endDate=20140202&appid=6124"));
        assertEquals(2, app.size());
        JSONObject day1 = app.getJSONObject(0);
        // start is the fourth column of the 6124 row, 20.
        assertEquals(20, day1.getLongValue("start"));
        // 100 pv over 40 uv gives 2.5.
        assertEquals(2.5, day1.getDoubleValue("pervv"), 0);
        // 30 clicks over 100 pv gives 30.0%.
        assertEquals("30.0%", day1.getString("clkRate"));
        // uv 0 and uclk 0: the ratios fall back to 0
        assertEquals("0.0%", app.getJSONObject(1).getString("uclkRate"));
        assertEquals(0.0, app.getJSONObject(1).getDoubleValue("perclk"), 0);

        // no app: sums per day, ratios from the sums (400 / 65)
        JSONObject all = JSON.parseArray(getJson("/backend/stat/overview/byday?startDate=20140201&endDate=20140201&appid=null")).getJSONObject(0);
        // 100 + 300 across apps 6124 and 6125 gives 400.
        assertEquals(400, all.getLongValue("pv"));
        // 400 / 65 = 6.1538, kept to two decimals as 6.15.
        assertEquals(6.15, all.getDoubleValue("pervv"), 0);
        // Clicks 30 + 7 = 37 over 400 pv gives 9.25%.
        assertEquals("9.25%", all.getString("clkRate"));
    }
}
