/*
 * Checks the single-item and multi-item query endpoints, which return daily view counts for an
 * item, both in total and per module, for a registered project table. The @Before method registers
 * project i6tp, table i6tt and key i6tk in MySQL, along with the module name. Each test then
 * writes HBase rows through putDaily or putRealTime and reads the JSON that getJson returns. Past
 * ranges take module membership from a Phoenix table and read daily rows, while a range ending
 * today takes membership from a Redis set and reads real-time rows. A day with no row comes back
 * with zero counts instead of being left out.
 */
package jallalor.dmp.api;

import static org.junit.Assert.assertEquals;

import org.apache.hadoop.hbase.client.Put;
import org.apache.hadoop.hbase.util.Bytes;
import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import jallalor.dmp.WebTestBase;
import redis.clients.jedis.Jedis;

/**
 * J32: /api/query/itemV2 and /api/query/items. Project table i6tp/i6tt has key i6tk; item 6132 is in module i6m132
 * (Phoenix PHOENIX_DWS_LOG_PROJECT_TABLE_ID for past ranges, Redis set for ranges ending today).
 */
public class MultModuleItemQueryTest extends WebTestBase {

    /**
     * Sent with every request so that it resolves to the project/table pair that seedRegistry
     * registers.
     */
    private static final String Q = "project=i6tp&table=i6tt";

    @Before
    public void seedRegistry() {
        // REPLACE keeps a single row when tests run again, and the key i6tk is the prefix that the
        // real-time row keys and the Redis set name use further down.
        mysql.update("REPLACE INTO dmp_project_table (project, p_table, `key`) VALUES ('i6tp', 'i6tt', 'i6tk')");
        // The module's display name, which the detail entries return as "name".
        mysql.update("REPLACE INTO dmp_app_module (id, pid, name) VALUES ('i6m132', '0', 'i6 module')");
    }

    /**
     * Builds the row key as md5x of "i6tp_i6tt_<cond>_<date>" followed by "_i6tk_<cond>_<date>".
     * For cond "app=6132_id=6132" and date 20170201 this gives
     * md5x("i6tp_i6tt_app=6132_id=6132_20170201") + "_i6tk_app=6132_id=6132_20170201". Only pv
     * varies between calls; uv, clk and clk_uv are fixed.
     */
    private void putDaily(String cond, String date, int pv) throws Exception {
        hbasePut("hbase_ads_dmp_mult_module_item_pv_1d", md5x("i6tp_i6tt_" + cond + "_" + date) + "_i6tk_" + cond + "_" + date,
                "stat_date", date, "pv", "" + pv, "uv", "5", "clk", "2", "clk_uv", "1");
    }

    /**
     * The key is md5x(cond) + "_" + cond, and stat_date is the last 8 characters of cond, so cond
     * must end in a yyyyMMdd date. Unlike the string values passed to hbasePut, these cells hold
     * 8-byte longs, and the click column is named "click" rather than "clk".
     */
    private void putRealTime(String cond, long pv) throws Exception {
        Put put = new Put(Bytes.toBytes(md5x(cond) + "_" + cond));
        put.addColumn(Bytes.toBytes("T"), Bytes.toBytes("stat_date"), Bytes.toBytes(cond.substring(cond.length() - 8)));
        for (String q : new String[] {"pv", "uv", "click", "clk_uv"}) {
            // The ternary widens pv and 1L to long, so every column is written as an 8-byte value.
            put.addColumn(Bytes.toBytes("T"), Bytes.toBytes(q), Bytes.toBytes(q.equals("pv") ? pv : 1L));
        }
        hbasePut("hbase_ads_dmp_event_stat_rt_1d", put);
    }

    @Test
    public void pastRangeTakesModulesFromPhoenixAndDailyRows() throws Exception {
        // Places item 6132 of app 6132 in module i6m132, which is the source of module membership
        // for dates in the past.
        phoenixCommit("UPSERT INTO PHOENIX_DWS_LOG_PROJECT_TABLE_ID VALUES ('i6tp','i6tt','6132','6132','i6m132')");
        // A cond without md= is the item's total row, and the md=i6m132 variant on the next line
        // is its per-module row for a different day.
        putDaily("app=6132_id=6132", "20170201", 11);
        putDaily("app=6132_md=i6m132_id=6132", "20170202", 12);
        putDaily("app=6132_id=6133", "20170201", 7);

        // Over 20170201 to 20170202, totalCount[0] is 20170201 with 11 views. The module's data[0]
        // is the same day with no md row, so it is 0, and data[1] is 20170202 with 12.
        JSONObject item = JSON.parseObject(getJson("/api/query/itemV2?" + Q + "&app_key=6132&id=6132&start_date=20170201&end_date=20170202"));
        assertEquals(11, item.getJSONArray("totalCount").getJSONObject(0).getLongValue("view_num"));
        JSONObject module = item.getJSONArray("detail").getJSONObject(0);
        assertEquals("i6 module", module.getString("name"));
        assertEquals(0, module.getJSONArray("data").getJSONObject(0).getLongValue("view_num"));
        assertEquals(12, module.getJSONArray("data").getJSONObject(1).getLongValue("view_num"));
        // an item in no module: zero days and no detail
        JSONObject none = JSON.parseObject(getJson("/api/query/itemV2?" + Q + "&app_key=6132&id=6139&start_date=20170201&end_date=20170201"));
        assertEquals(0, none.getJSONArray("detail").size());

        // The id parameter repeats and results come back in request order: 6133 at index 1 with 7
        // views, and 6134, which has no row, still gets an entry with its id and 0 views.
        JSONArray items = JSON.parseArray(getJson("/api/query/items?" + Q + "&app_key=6132&id=6132&id=6133&id=6134&date=20170201"));
        assertEquals(7, items.getJSONObject(1).getLongValue("view_num"));
        assertEquals("6134", items.getJSONObject(2).getString("id"));
        assertEquals(0, items.getJSONObject(2).getLongValue("view_num"));
    }

    @Test
    public void rangeBeforeTheCutOverDaySumsTheModulesOfTheRequestedDaysOnly() throws Exception {
        // Places item 6135 of app 6132 in module i6m132.
        phoenixCommit("UPSERT INTO PHOENIX_DWS_LOG_PROJECT_TABLE_ID VALUES ('i6tp','i6tt','6135','6132','i6m132')");
        for (String date : new String[] {"20161001", "20161003"}) {
            // Dates this early are read from the per-module table hbase_ads_dmp_module_item_pv_1d
            // under "<module>_<item>_app=<app>_<date>". Rows go in for 1 and 3 October so that the
            // second one falls outside the requested range.
            String cond = "i6m132_6135_app=6132_" + date;
            hbasePut("hbase_ads_dmp_module_item_pv_1d", md5x(cond) + "_" + cond, "stat_date", date, "item_id", "6135",
                    "pv", "9", "uv", "3", "clk", "2", "clk_uv", "1");
        }

        // For 1 to 2 October, the module data has two days with 20161002 filled in as zero.
        // totalCount is 9 on the first day and 0 on the second, so the 3 October row adds nothing.
        JSONObject item = JSON.parseObject(getJson("/api/query/itemV2?" + Q + "&app_key=6132&id=6135&start_date=20161001&end_date=20161002"));
        JSONArray data = item.getJSONArray("detail").getJSONObject(0).getJSONArray("data");
        assertEquals(2, data.size());
        assertEquals("20161002", data.getJSONObject(1).getString("date"));
        assertEquals(9, item.getJSONArray("totalCount").getJSONObject(0).getLongValue("view_num"));
        assertEquals(0, item.getJSONArray("totalCount").getJSONObject(1).getLongValue("view_num"));
    }

    @Test
    public void rangeEndingTodayTakesModulesFromRedisAndRealTimeRows() throws Exception {
        // Formatted in the test's local time, which has to match the day the endpoint treats as
        // today.
        String today = DateTime.now().toString("yyyyMMdd");
        // Connects straight to Redis on localhost; the set is named
        // "dmp.rt.module.idx.set.<key>_<item>" and holds the item's module ids.
        try (Jedis jedis = new Jedis("127.0.0.1", 6379)) {
            jedis.sadd("dmp.rt.module.idx.set.i6tk_6132", "i6m132");
        }
        // The "all" row gives the item total (21) and the module row below gives the module figure
        // (8).
        putRealTime("i6tk_all_6132_" + today, 21);
        putRealTime("i6tk_i6m132_6132_" + today, 8);

        // Sent without app_key. With callback=cb the body is "cb(...)", so substring(3, length -
        // 1) strips "cb(" and the closing parenthesis before parsing.
        String itemV2 = getJson("/api/query/itemV2?" + Q + "&id=6132&start_date=" + today + "&end_date=" + today + "&callback=cb");
        JSONObject item = JSON.parseObject(itemV2.substring(3, itemV2.length() - 1));
        assertEquals(21, item.getJSONArray("totalCount").getJSONObject(0).getLongValue("view_num"));
        assertEquals(8, item.getJSONArray("detail").getJSONObject(0).getJSONArray("data").getJSONObject(0).getLongValue("view_num"));

        // For today the items endpoint also reads the real-time "all" row, so the result is 21.
        JSONArray items = JSON.parseArray(getJson("/api/query/items?" + Q + "&id=6132&date=" + today));
        assertEquals(21, items.getJSONObject(0).getLongValue("view_num"));
    }
}
