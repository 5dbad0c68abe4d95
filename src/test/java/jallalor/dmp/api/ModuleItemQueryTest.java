/*
 * Checks /api/query/item, which returns one object per day for an item summed over the given
 * modules: past days come from hbase_ads_dmp_module_item_pv_1d, today from a realtime row in
 * hbase_ads_dmp_module_item_pv_rt, and a day with no data comes back as zeros. The first request
 * covers two past days with app_key; the second spans yesterday and today as JSONP.
 */
package jallalor.dmp.api;

import static org.junit.Assert.assertEquals;

import org.apache.hadoop.hbase.client.Put;
import org.apache.hadoop.hbase.util.Bytes;
import org.joda.time.DateTime;
import org.junit.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import jallalor.dmp.WebTestBase;

/** J31: /api/query/item sums an item over modules: past days from hbase_ads_dmp_module_item_pv_1d, today from _rt. */
public class ModuleItemQueryTest extends WebTestBase {

    private void putDay(String md, String pv, String clk) throws Exception {
        // The condition module_item_app=<app>_date is both hashed and appended to form the row
        // key, so the query must pass the same app_key to find these rows.
        String cond = md + "_5222_app=i5app_20150206";
        hbasePut("hbase_ads_dmp_module_item_pv_1d", md5x(cond) + "_" + cond, "stat_date", "20150206", "item_id", "5222",
                "pv", pv, "uv", "4", "clk", clk, "clk_uv", "2");
    }

    @Test
    public void pastDaysAreSummedOverModulesAndTodayComesFromTheRealtimeRow() throws Exception {
        mysql.update("DELETE FROM dmp_app_module WHERE id IN ('5220', '5221')");
        mysql.update("INSERT INTO dmp_app_module (id, pid, name) VALUES ('5220', '0', 'i5 m1'), ('5221', '0', 'i5 m2')");
        putDay("5220", "40", "8");
        putDay("5221", "5", "1");
        String today = DateTime.now().toString("yyyyMMdd");
        byte[] t = Bytes.toBytes("T");
        hbasePut("hbase_ads_dmp_module_item_pv_rt", new Put(Bytes.toBytes(md5x("5220_5222") + "_5220_5222_" + today))
                .addColumn(t, Bytes.toBytes("stat_date"), Bytes.toBytes(today)).addColumn(t, Bytes.toBytes("id"), Bytes.toBytes("5222"))
                .addColumn(t, Bytes.toBytes("pv"), Bytes.toBytes(77L)).addColumn(t, Bytes.toBytes("click"), Bytes.toBytes(7L)));

        // Both module rows for 20150206 are summed: view_num 40 + 5 = 45, uv 4 + 4 = 8, click 8 +
        // 1 = 9, click_user 2 + 2 = 4; 20150207 has no rows.
        assertEquals(JSON.parse("[{id:'5222',date:'20150206',view_num:45,uv:8,click:9,click_user:4},"
                        + "{id:'5222',date:'20150207',view_num:0,uv:0,click:0,click_user:0}]"),
                JSON.parse(getJson("/api/query/item?app_key=i5app&module=5220&module=5221&id=5222&start_date=20150206&end_date=20150207")));

        String yesterday = DateTime.now().minusDays(1).toString("yyyyMMdd");
        // No app_key here; today's values come from the realtime row of module 5220.
        String jsonp = getJson("/api/query/item?module=5220&id=5222&start_date=" + yesterday + "&end_date=" + today + "&callback=cb");
        JSONArray days = JSON.parseArray(jsonp.substring(3, jsonp.length() - 1));
        assertEquals("cb(", jsonp.substring(0, 3));
        // Today takes pv 77 and click 7 from the realtime row, with uv and click_user 0 because
        // that row has no such columns.
        assertEquals(JSON.parse("{id:'5222',date:'" + today + "',view_num:77,uv:0,click:7,click_user:0}"), days.get(1));
    }
}
