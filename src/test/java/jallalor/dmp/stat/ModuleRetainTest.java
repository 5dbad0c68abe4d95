/*
 * A test of module retention. It registers a module in MySQL, writes one day of retention rows for
 * it in Phoenix under app 6130, and checks the per-day user counts and retention rates. It also
 * checks that the same rows are not returned when no app key is given.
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

/** J30: module retention, MySQL dmp_app_module + Phoenix PHOENIX_ADS_DMP_MODULE_RETAIN_ND. */
public class ModuleRetainTest extends WebTestBase {

    @Test
    public void retainRatesPerDayOfAKnownModule() throws Exception {
        mysql.update("REPLACE INTO dmp_app_module (id, pid, name) VALUES ('i6m130', '0', 'i6 module')");
        phoenixCommit("DELETE FROM PHOENIX_ADS_DMP_MODULE_RETAIN_ND WHERE module = 'i6m130'");
        // Each pair is {days after, users}. Day 0 is the base of 200, and the other entries give
        // the retained counts used for the rates.
        long[][] rows = {{0, 200}, {1, 50}, {2, 40}, {3, 30}, {7, 10}};
        for (long[] r : rows) {
            phoenixCommit("UPSERT INTO PHOENIX_ADS_DMP_MODULE_RETAIN_ND VALUES ('20140502','6130','i6m130'," + r[0] + "," + r[1] + ")");
        }
        mvc.perform(get("/backend/stat/retain/module-page")).andExpect(forwardedUrl("/WEB-INF/views/backend/stat/app_module_retain.jsp"));

        JSONArray days = JSON.parseArray(getJson("/backend/stat/retain/module?startDate=20140501&endDate=20140502&module=i6m130&appKey=6130"));
        // 20140501 has no rows, so it reports 0 users.
        assertEquals(0, days.getJSONObject(0).getLongValue("userCount"));
        JSONObject day = days.getJSONObject(1);
        assertEquals(200, day.getLongValue("userCount"));
        // 50 / 200 gives 25.000%. The next rates follow the same way: 40 / 200 is 20%, 30 / 200 is
        // 15%, and 10 / 200 is 5%.
        assertEquals("25.000%", day.getString("retain1DayRate"));
        assertEquals("20.000%", day.getString("retain2DayRate"));
        assertEquals("15.000%", day.getString("retain3DayRate"));
        assertEquals("5.000%", day.getString("retain7DayRate"));
        // the rows are under app 6130, not "all"
        assertEquals(0, JSON.parseArray(getJson("/backend/stat/retain/module?startDate=20140502&endDate=20140502&module=i6m130"))
                .getJSONObject(0).getLongValue("userCount"));
    }
}
