/*
 * Tests of the timeline summary, the trend, and the rankings. The first test writes HBase rows for
 * the real today and yesterday, because the grid looks at the current date. The second seeds two
 * days of Phoenix rank rows and checks sums, shares, per-day averages and card titles over the
 * range.
 */
package jallalor.dmp.stat;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;

import org.joda.time.DateTime;
import org.junit.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import jallalor.dmp.WebTestBase;

/** J26: timeline summary and trend (HBase hbase_ads_dmp_timeline_pv_1d), rankings (Phoenix PHOENIX_ADS_DMP_TIMELINE_RANK_1D). */
public class TimelineStatTest extends WebTestBase {

    private void putDay(String date, int pv, int uv, int clk, int clkUv) throws Exception {
        // The row key is md5x of app=6126_date, then '_', then that same text.
        hbasePut("hbase_ads_dmp_timeline_pv_1d", md5x("app=6126_" + date) + "_app=6126_" + date, "stat_date", date,
                "pv", "" + pv, "uv", "" + uv, "clk", "" + clk, "clk_uv", "" + clkUv);
    }

    @Test
    public void summaryAndTrendReadTheAppsDailyRows() throws Exception {
        // The dates are taken from the clock so that lastGrid finds rows for its today and
        // yesterday.
        String today = DateTime.now().toString("yyyyMMdd"), yesterday = DateTime.now().minusDays(1).toString("yyyyMMdd");
        putDay(today, 100, 50, 10, 5);
        putDay(yesterday, 200, 80, 30, 9);
        mvc.perform(get("/backend/stat/timeline/summary")).andExpect(forwardedUrl("/WEB-INF/views/backend/stat/timeline_summary.jsp"));

        JSONObject grid = JSON.parseObject(getJson("/backend/stat/timeline/lastGrid?appKey=6126"));
        assertEquals(100, grid.getJSONObject("today").getLongValue("pv"));
        // 30 clicks over 200 pv gives 15.000%.
        assertEquals("15.000%", grid.getJSONObject("yesterday").getString("clickRate"));
        // 150 equals (100 + 200) / 2, the average of the two seeded days.
        assertEquals(150, grid.getJSONObject("last7DayAverage").getLongValue("pv"));

        JSONArray trend = JSON.parseArray(getJson("/backend/stat/timeline/trend/chart?appKey=6126&startDate=" + yesterday + "&endDate=" + today));
        // The trend is oldest first, so index 0 is yesterday.
        assertEquals(200, trend.getJSONObject(0).getLongValue("pageViewCount"));
        assertEquals(5, trend.getJSONObject(1).getLongValue("userClickCount"));
    }

    @Test
    public void rankingsSumOrAverageOverTheRangeWithCardTitles() throws Exception {
        mysql.update("REPLACE INTO stub_card_item (id, title) VALUES (6126, 'i6 card')");
        phoenixCommit("DELETE FROM PHOENIX_ADS_DMP_TIMELINE_RANK_1D WHERE app_id = '6126'");
        for (String d : new String[] {"20140301", "20140302"}) {
            // A template where %s is the key column, item_id or city. The rank_type value and the
            // key are appended per statement.
            String v = "UPSERT INTO PHOENIX_ADS_DMP_TIMELINE_RANK_1D (stat_date,app_id,rank_type,%s,pv,uv,clk) VALUES ('" + d + "','6126',";
            // On each of the two days: item 6126 has pv 100 and clk 10, and item 6127 has pv 50
            // and clk 1 in the 'pv' rank but 30 in the 'clk' rank. City i6city has pv 60 and uv
            // 30.
            phoenixCommit(String.format(v, "item_id") + "'pv','6126',100,40,10)", String.format(v, "item_id") + "'pv','6127',50,20,1)",
                    String.format(v, "item_id") + "'clk','6126',100,40,10)", String.format(v, "item_id") + "'clk','6127',50,20,30)",
                    String.format(v, "city") + "'city','i6city',60,30,6)");
        }
        String range = "?appKey=6126&startDate=20140301&endDate=20140302";

        JSONArray pv = JSON.parseArray(getJson("/backend/stat/timeline/rank/pv" + range));
        assertEquals("i6 card", pv.getJSONObject(0).getString("title"));
        // Item 6126 sums to 200 of a total of 300, giving 66.667%.
        assertEquals("66.667%", pv.getJSONObject(0).getString("pvDuty"));
        // Item 6127 has no card, so its title is empty text, not null.
        assertEquals("", pv.getJSONObject(1).getString("title"));

        JSONArray click = JSON.parseArray(getJson("/backend/stat/timeline/rank/click" + range));
        assertEquals(6127, click.getJSONObject(0).getLongValue("id"));
        // Item 6127 has clk 60 of 80, giving 75.000%, which puts it first.
        assertEquals("75.000%", click.getJSONObject(0).getString("clkDuty"));
        assertEquals("i6 card", click.getJSONObject(1).getString("title"));

        JSONObject city = JSON.parseArray(getJson("/backend/stat/timeline/rank/city" + range)).getJSONObject(0);
        assertEquals("i6city", city.getString("dimension"));
        // 60 on each of the two days sums to 120.
        assertEquals(120, city.getLongValue("pv"));
        JSONObject avgCity = JSON.parseArray(getJson("/backend/stat/timeline/rank/avg/city" + range)).getJSONObject(0);
        // The avg endpoints divide the range sums by the 2 days: 120 / 2 = 60 and 60 / 2 = 30.
        assertEquals(60, avgCity.getLongValue("pv"));
        assertEquals(30, avgCity.getLongValue("uv"));
        // The top average click count is item 6127's 60 / 2 = 30.
        assertEquals(30, JSON.parseArray(getJson("/backend/stat/timeline/rank/avg/click" + range)).getJSONObject(0).getLongValue("clk"));
    }
}
