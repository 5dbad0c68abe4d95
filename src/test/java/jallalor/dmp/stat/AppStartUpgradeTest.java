/*
 * Integration tests for the app-start and app-upgrade endpoints. Each test seeds MySQL and Phoenix
 * through the WebTestBase helpers, calls the endpoints over MockMvc, and checks both the JSP each
 * page forwards to and the JSON each data endpoint returns. Each test first deletes the rows under
 * its own app key, so a rerun starts from the same data. Many assertions depend on the row order
 * the endpoints return.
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

/** J36 (app starts: PHOENIX_ADS_DMP_USER_START_1D + dictionary app_start_type) and J37 (upgrades: PHOENIX_ADS_DMP_USER_UPGRADE_1D). */
public class AppStartUpgradeTest extends WebTestBase {

    @Test
    public void startTrendAndDistributionByDictionaryName() throws Exception {
        // This dictionary row gives key i6_cat the display name that the distribution assertion
        // expects. REPLACE lets a rerun insert it again without a duplicate-key failure.
        mysql.update("REPLACE INTO dmp_data_dict_value (dict_id, dict_key, dict_value) VALUES ('app_start_type', 'i6_cat', 'i6天气')");
        // Clearing app 6136 first fixes the totals below. The row for 20140601 has type i6_cat and
        // no 'all' row for that day.
        phoenixCommit("DELETE FROM PHOENIX_ADS_DMP_USER_START_1D WHERE app_key = '6136'",
                "UPSERT INTO PHOENIX_ADS_DMP_USER_START_1D VALUES ('20140602','6136','all',30,9)",
                "UPSERT INTO PHOENIX_ADS_DMP_USER_START_1D VALUES ('20140602','6136','i6_cat',10,3)",
                "UPSERT INTO PHOENIX_ADS_DMP_USER_START_1D VALUES ('20140602','6136','i6_push',20,6)",
                "UPSERT INTO PHOENIX_ADS_DMP_USER_START_1D VALUES ('20140601','6136','i6_cat',5,1)");
        mvc.perform(get("/backend/stat/app/start/overview")).andExpect(forwardedUrl("/WEB-INF/views/backend/stat/app_start_overview.jsp"));
        mvc.perform(get("/backend/stat/app/start/analysis-dist")).andExpect(forwardedUrl("/WEB-INF/views/backend/stat/app_start_analysis_dist.jsp"));

        JSONArray trend = JSON.parseArray(getJson("/backend/stat/app/start/trend?startDate=20140601&endDate=20140602&appKey=6136"));
        // The trend reads only 'all' rows, so 20140601 reports 0 even though it has an i6_cat row
        // of 5.
        assertEquals(0, trend.getJSONObject(0).getLongValue("startNumberSum"));
        assertEquals(30, trend.getJSONObject(1).getLongValue("startNumberSum"));
        // 30 starts over 9 users gives 3.3333, rounded to four decimals.
        assertEquals(3.3333, trend.getJSONObject(1).getDoubleValue("avgStartNumber"), 0);

        // The distribution sums each type over the range and leaves out 'all': i6_push is 20, and
        // i6_cat is 10 + 5 = 15, for a total of 35.
        JSONArray dist = JSON.parseArray(getJson("/backend/stat/app/start/dist?startDate=20140601&endDate=20140602&appKey=6136"));
        assertEquals(2, dist.size());
        // i6_push comes before i6_cat because its 20 is larger than 15.
        assertEquals("i6_push", dist.getJSONObject(0).getString("startType"));
        assertEquals("i6天气", dist.getJSONObject(1).getString("startType"));
        // 15 / 35 = 0.428571, which is shown as 42.857%.
        assertEquals("42.857%", dist.getJSONObject(1).getString("duty"));
    }

    @Test
    public void upgradeDrillGroupsByCurrentVersionWithoutAll() throws Exception {
        // The fourth column is the current version. The drill groups on it and skips the 'all'
        // row: 2.0 gets 30 + 5 = 35 and 2.1 gets 10.
        phoenixCommit("DELETE FROM PHOENIX_ADS_DMP_USER_UPGRADE_1D WHERE app_key = '6137'",
                "UPSERT INTO PHOENIX_ADS_DMP_USER_UPGRADE_1D VALUES ('20140610','6137','1.0','2.0',1,30)",
                "UPSERT INTO PHOENIX_ADS_DMP_USER_UPGRADE_1D VALUES ('20140610','6137','1.0','2.1',2,10)",
                "UPSERT INTO PHOENIX_ADS_DMP_USER_UPGRADE_1D VALUES ('20140610','6137','1.5','2.0',3,5)",
                "UPSERT INTO PHOENIX_ADS_DMP_USER_UPGRADE_1D VALUES ('20140610','6137','1.0','all',0,45)");
        mvc.perform(get("/backend/stat/upgrade/treemap")).andExpect(forwardedUrl("/WEB-INF/views/backend/stat/app_upgrade.jsp"));

        JSONArray drill = JSON.parseObject(getJson("/backend/stat/upgrade/drill?date=20140610&appKey=6137")).getJSONArray("data");
        assertEquals(2, drill.size());
        JSONObject v20 = drill.getJSONObject(0);
        // Version 2.0 is first because its 35 is larger than 10.
        assertEquals("2.0", v20.getString("name"));
        assertEquals(35, v20.getLongValue("value"));
        // Under 2.0 the children are 1.0 (30) and then 1.5 (5), so 1.5 is at index 1.
        assertEquals("1.5", v20.getJSONArray("children").getJSONObject(1).getString("name"));

        JSONArray detail = JSON.parseArray(getJson("/backend/stat/upgrade/detail?date=20140610&appKey=6137"));
        // The detail list, unlike the drill, keeps all four rows including the 'all' row, and that
        // row comes first.
        assertEquals(4, detail.size());
        assertEquals("all", detail.getJSONObject(0).getString("currentVersion"));
    }
}
