/*
 * Checks /api/item/rt/hour: project and table are looked up in dmp_project_table to get a key,
 * which with the id and each date forms the row key md5x(key_id_date)_key_id_date. The response
 * holds one object per day in the range, with hourly columns view_HH and click_HH renamed viewHH
 * and clickHH, and a day without a row comes back as zeros. Adding callback wraps the same array
 * as JSONP.
 */
package jallalor.dmp.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.apache.hadoop.hbase.client.Put;
import org.apache.hadoop.hbase.util.Bytes;
import org.junit.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import jallalor.dmp.WebTestBase;

/** J33: /api/item/rt/hour, the project-table key (MySQL) leading to hbase_ads_dmp_event_rt_1h; JSON and JSONP. */
public class ItemRealTimeHourTest extends WebTestBase {

    @Test
    public void oneHourlyRowPerDayFromTheProjectTableKey() throws Exception {
        // Clears the id and any row with the same project and table first so reruns do not
        // collide.
        mysql.update("DELETE FROM dmp_project_table WHERE id = 5230 OR (project = 'i5proj' AND p_table = 'i5tab')");
        mysql.update("INSERT INTO dmp_project_table (id, project, p_table, `key`) VALUES (5230, 'i5proj', 'i5tab', 'i5k')");
        byte[] t = Bytes.toBytes("T");
        // Hourly counts are written as 8-byte longs via Bytes.toBytes(long), while id and date are
        // strings.
        hbasePut("hbase_ads_dmp_event_rt_1h", new Put(Bytes.toBytes(md5x("i5k_5231_20150207") + "_i5k_5231_20150207"))
                .addColumn(t, Bytes.toBytes("id"), Bytes.toBytes("5231")).addColumn(t, Bytes.toBytes("date"), Bytes.toBytes("20150207"))
                .addColumn(t, Bytes.toBytes("view_00"), Bytes.toBytes(11L)).addColumn(t, Bytes.toBytes("click_23"), Bytes.toBytes(4L)));

        String url = "/api/item/rt/hour?project=i5proj&table=i5tab&id=5231&start_date=20150207&end_date=20150208";
        JSONArray days = JSON.parseArray(getJson(url));
        assertEquals(2, days.size());
        assertEquals("5231", days.getJSONObject(0).getString("id"));
        assertEquals(11, days.getJSONObject(0).getLongValue("view00"));
        assertEquals(4, days.getJSONObject(0).getLongValue("click23"));
        assertEquals("20150208", days.getJSONObject(1).getString("date"));
        assertEquals(0, days.getJSONObject(1).getLongValue("view00"));

        String jsonp = getJson(url + "&callback=cb");
        assertTrue(jsonp, jsonp.matches("(/\\*\\*/)?cb\\(\\[.*\\]\\)"));
        assertEquals(days, JSON.parseArray(jsonp.substring(jsonp.indexOf('(') + 1, jsonp.length() - 1)));
    }
}
