/*
 * Checks that /api/inner/item/stat/total adds up pv and clk over every row of each id across the
 * given md modules, keyed md5x(id)_module_id. For 5240, view_num is 100 + 1 = 101 and click 10;
 * 5241 has only clk 3; 5244 has no rows but still appears with zeros.
 */
package jallalor.dmp.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.alibaba.fastjson.JSON;

import jallalor.dmp.WebTestBase;

/** J34: /api/inner/item/stat/total sums pv and clicks of each id over the modules (hbase_ads_log_item_pv_nd). */
public class ItemPvNdTotalTest extends WebTestBase {

    @Test
    public void eachIdSumsItsRowsOverTheModules() throws Exception {
        hbasePut("hbase_ads_log_item_pv_nd", md5x("5240") + "_5242_5240", "pv", "100", "clk", "10");
        hbasePut("hbase_ads_log_item_pv_nd", md5x("5240") + "_5243_5240", "pv", "1");
        hbasePut("hbase_ads_log_item_pv_nd", md5x("5241") + "_5243_5241", "clk", "3");

        assertEquals(JSON.parse("[{id:5240,view_num:101,click:10},{id:5241,view_num:0,click:3},{id:5244,view_num:0,click:0}]"),
                JSON.parse(getJson("/api/inner/item/stat/total?id=5240&id=5241&id=5244&md=5242&md=5243")));
    }
}
