/*
 * Checks the card endpoint, which reads daily card rows from HBase, fills in missing days with
 * zeros and wraps its output for a callback. Also checks the retain endpoint, which merges the
 * Phoenix retention rows of each date into one entry for the requested event type.
 */
package jallalor.dmp.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import jallalor.dmp.WebTestBase;

/** J28: /api/query/card (HBase hbase_ads_dmp_timeline_card_pv_1d) and /api/query/card/retain (Phoenix). */
public class TimelineCardQueryTest extends WebTestBase {

    @Test
    public void cardDaysAreFilledAndCallbackWraps() throws Exception {
        // The cond format is "app=<app>_<card id>_<date>", and the row key is md5x(cond) + "_" +
        // cond.
        String cond = "app=6128_c6128_20140402";
        hbasePut("hbase_ads_dmp_timeline_card_pv_1d", md5x(cond) + "_" + cond, "stat_date", "20140402", "name", "i6card",
                "layout", "big", "uv", "40", "pv", "100", "clk", "20", "clk_uv", "10", "get_more", "5", "get_more_uv", "3");

        // Only 20140402 has a row, so data[0] for 20140401 is zero-filled and data[1] carries pv
        // 100 as view_num and get_more_uv 3.
        JSONObject body = JSON.parseObject(getJson("/api/query/card?app_key=6128&cid=c6128&start_date=20140401&end_date=20140402"));
        assertEquals(0, body.getIntValue("status"));
        JSONArray data = body.getJSONArray("data");
        assertEquals(0, data.getJSONObject(0).getLongValue("view_num"));
        assertEquals(100, data.getJSONObject(1).getLongValue("view_num"));
        assertEquals(3, data.getJSONObject(1).getLongValue("get_more_uv"));

        String jsonp = getJson("/api/query/card?app_key=6128&cid=c6128&start_date=20140402&end_date=20140402&callback=cb");
        // "cb(" is 3 characters and the trailing ")" is one, so they are cut off before parsing;
        // the card name comes back from the row.
        assertEquals("i6card", JSON.parseObject(jsonp.substring(3, jsonp.length() - 1)).getJSONArray("data").getJSONObject(0).getString("name"));
    }

    @Test
    public void retainMergesRetainDaysPerDateForTheEventType() throws Exception {
        // Clears the card's rows first so that rows from an earlier run cannot add to the merged
        // counts.
        phoenixCommit("DELETE FROM PHOENIX_ADS_DMP_TIMELINE_CARD_RETAIN_ND WHERE card_id = 'c6128'");
        // Each pair is {retain day, users}. Day 0 becomes users, days 1, 7 and 30 become
        // remind_1day_users, remind_7day_users and remind_30day_users, and day 2 is not asserted.
        long[][] rows = {{0, 500}, {1, 120}, {7, 60}, {30, 20}, {2, 99}};
        for (long[] r : rows) {
            // The columns are date, the literal 'all', card id, event type, retain day, users,
            // name and layout.
            phoenixCommit("UPSERT INTO PHOENIX_ADS_DMP_TIMELINE_CARD_RETAIN_ND VALUES ('20140402','all','c6128','click'," + r[0] + "," + r[1] + ",'i6 card','big')");
        }
        JSONArray data = JSON.parseObject(getJson("/api/query/card/retain?cid=c6128&start_date=20140401&end_date=20140402&type=click"))
                .getJSONArray("data");
        // 20140401 has no rows, so its filled-in entry carries no name field.
        assertFalse(data.getJSONObject(0).containsKey("name"));
        JSONObject day = data.getJSONObject(1);
        assertEquals(500, day.getLongValue("users"));
        assertEquals(120, day.getLongValue("remind_1day_users"));
        assertEquals(60, day.getLongValue("remind_7day_users"));
        assertEquals(20, day.getLongValue("remind_30day_users"));
        assertEquals("big", day.getString("layout"));

        // Every seeded row has type click, so asking for view gives 0 users on the one day
        // requested.
        JSONArray view = JSON.parseObject(getJson("/api/query/card/retain?cid=c6128&start_date=20140402&end_date=20140402&type=view")).getJSONArray("data");
        assertEquals(0, view.getJSONObject(0).getLongValue("users"));
    }
}
