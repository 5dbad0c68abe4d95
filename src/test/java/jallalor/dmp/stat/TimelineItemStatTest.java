/*
 * A test of one timeline item's daily stats. putDay writes HBase rows keyed by md5x of a suffix,
 * then '_', then the suffix, where the suffix is itemId_dimensions_date. The test checks that the
 * range comes back newest first and zero-filled. It also checks that the dimension part is app and
 * version when those are given, and 'all' when they are not.
 */
package jallalor.dmp.stat;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;

import org.junit.Test;

import com.alibaba.fastjson.JSON;

import jallalor.dmp.WebTestBase;

/** J27: one timeline item over a date range, from hbase_ads_dmp_timeline_item_1d. */
public class TimelineItemStatTest extends WebTestBase {

    private void putDay(String suffix, String date, String pv, String clk) throws Exception {
        // uv 50 and clk_uv 20 are the same in every row, so only pv and clk vary between days.
        hbasePut("hbase_ads_dmp_timeline_item_1d", md5x(suffix) + "_" + suffix, "stat_date", date, "pv", pv, "uv", "50",
                "clk", clk, "clk_uv", "20");
    }

    @Test
    public void itemDaysComeNewestFirstForTheAppAndVersionOrForAll() throws Exception {
        putDay("5201_app=i5app_ver=1.0.0_20150202", "20150202", "200", "25");
        // The 'all' row, read only when no app or version is given.
        putDay("5201_all_20150203", "20150203", "9", "0");
        mvc.perform(get("/backend/stat/timeline/item/statPage?id=5201"))
                .andExpect(forwardedUrl("/WEB-INF/views/backend/stat/timeline_item.jsp")).andExpect(model().attribute("id", "5201"));

        // 20150203 shows zeros despite its 'all' row, because an app and a version were asked for.
        // 25 / 200 gives 12.500%.
        assertEquals(JSON.parse("[{date:'20150203',pv:0,uv:0,clk:0,clk_uv:0,clk_rate:'0.000%'},"
                        + "{date:'20150202',pv:200,uv:50,clk:25,clk_uv:20,clk_rate:'12.500%'},"
                        + "{date:'20150201',pv:0,uv:0,clk:0,clk_uv:0,clk_rate:'0.000%'}]"),
                JSON.parse(getJson("/backend/stat/timeline/item/stat?appKey=i5app&version=1.0.0&id=5201&startDate=20150201&endDate=20150203")));
        // Without app and version the 'all' row is read. Its pv of 9 is on the newest day, index
        // 0.
        assertEquals(9, JSON.parseArray(getJson("/backend/stat/timeline/item/stat?id=5201&startDate=20150202&endDate=20150203"))
                .getJSONObject(0).getLongValue("pv"));
    }
}
