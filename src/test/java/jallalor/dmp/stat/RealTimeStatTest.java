/*
 * Tests of the realtime pages and their JSON. putCounters writes raw HBase rows with binary long
 * counters under a family. The statType parameter selects which family is read: peacock reads
 * 'ads' and zhwnl_daily reads 'card'. Rows in other families, and hours with no row, come out as
 * zeros.
 */
package jallalor.dmp.stat;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.request;

import org.apache.hadoop.hbase.client.Put;
import org.apache.hadoop.hbase.util.Bytes;
import org.junit.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import jallalor.dmp.WebTestBase;

/** J25: realtime pages and their JSON over the raw-client tables hbase_dws_log_rt_item_1h / _total_1h. */
public class RealTimeStatTest extends WebTestBase {

    /** One row with 8-byte long view/click counters in the given family. */
    private void putCounters(String table, String row, String family, long view, long click) throws Exception {
        // Bytes.toBytes(long) stores 8 big-endian bytes, so the reader must decode these cells as
        // longs, not as text.
        hbasePut(table, new Put(Bytes.toBytes(row)).addColumn(Bytes.toBytes(family), Bytes.toBytes("view"), Bytes.toBytes(view))
                .addColumn(Bytes.toBytes(family), Bytes.toBytes("click"), Bytes.toBytes(click)));
    }

    @Test
    public void itemAndTotalCountersAreReadFromTheFamilyOfTheStatType() throws Exception {
        // Item rows are keyed itemId_yyyyMMddHH. With peacock the item total is views 100 + 200 =
        // 300 and clicks 7 + 3 = 10, giving 3.33%. The hour-08 row in 'card' does not count.
        putCounters("hbase_dws_log_rt_item_1h", "5101_2015020100", "ads", 100, 7);
        putCounters("hbase_dws_log_rt_item_1h", "5101_2015020107", "ads", 200, 3);
        putCounters("hbase_dws_log_rt_item_1h", "5101_2015020108", "card", 999, 9);
        putCounters("hbase_dws_log_rt_total_1h", "2015020100", "card", 3, 0);
        putCounters("hbase_dws_log_rt_total_1h", "2015020102", "card", 7, 3);
        putCounters("hbase_dws_log_rt_total_1h", "2015020123", "card", 10, 0);
        putCounters("hbase_dws_log_rt_total_1h", "2015020105", "post", 50, 50);

        // the totals and the hourly series both run over hours 00-23
        assertEquals(JSON.parse("{date:'20150201',view:300,click:10,clickRate:'3.33%'}"),
                JSON.parse(getJson("/backend/stat/rtstat/item_total?date=20150201&itemId=5101&statType=peacock")));
        JSONArray itemHours = JSON.parseArray(getJson("/backend/stat/rtstat/item_hour?date=20150201&itemId=5101&statType=peacock"));
        // The series has one entry per hour, 24 in all, whether or not a row exists.
        assertEquals(24, itemHours.size());
        // 7 / 100 gives 7.0%, and 3 / 200 at hour 7 gives 1.5%.
        assertEquals(JSON.parse("{date:'2015020100',view:100,click:7,clickRate:'7.0%'}"), itemHours.get(0));
        assertEquals(JSON.parse("{date:'2015020107',view:200,click:3,clickRate:'1.5%'}"), itemHours.get(7));
        // Hour 08 has a row, but it is in the 'card' family, so peacock sees 0.
        assertEquals(0, itemHours.getJSONObject(8).getLongValue("view"));

        // zhwnl_daily sums only the 'card' totals: 3 + 7 + 10 = 20 views and 3 clicks, giving
        // 15.0%. The hour-05 'post' row does not count.
        assertEquals(JSON.parse("{date:'20150201',view:20,click:3,clickRate:'15.0%'}"),
                JSON.parse(getJson("/backend/stat/rtstat/total_total?date=20150201&statType=zhwnl_daily")));
        JSONArray totalHours = JSON.parseArray(getJson("/backend/stat/rtstat/total_hour?date=20150201&statType=zhwnl_daily"));
        // Zero clicks give '0%'.
        assertEquals(JSON.parse("{date:'2015020100',view:3,click:0,clickRate:'0%'}"), totalHours.get(0));
        // 3 / 7 gives 42.86%.
        assertEquals(JSON.parse("{date:'2015020102',view:7,click:3,clickRate:'42.86%'}"), totalHours.get(2));
        // The hour-23 row is counted, so the day runs through hour 23.
        assertEquals(JSON.parse("{date:'2015020123',view:10,click:0,clickRate:'0%'}"), totalHours.get(23));
    }

    @Test
    public void pagesSplitTheDateAndTitleTheStatTypeOrTheCardItem() throws Exception {
        // The card title for item 5101 is what item_show is expected to use as its page title.
        mysql.update("DELETE FROM stub_card_item WHERE id = 5101");
        mysql.update("INSERT INTO stub_card_item (id, title) VALUES (5101, 'i5 card title')");
        mvc.perform(get("/backend/stat/rtstat/today_total")).andExpect(forwardedUrl("/WEB-INF/views/backend/stat/rt_total.jsp"));
        // The month attribute "02" is taken from the date 20150201. The title depends on the
        // statType.
        mvc.perform(get("/backend/stat/rtstat/day_hour?date=20150201&statType=zhwnl_daily"))
                .andExpect(forwardedUrl("/WEB-INF/views/backend/stat/rt_hour.jsp"))
                .andExpect(request().attribute("title", "卡片")).andExpect(request().attribute("month", "02"));
        mvc.perform(get("/backend/stat/rtstat/day_hour?date=20150201&statType=zhwnl_lizhi"))
                .andExpect(request().attribute("title", "历知社区"));
        // Here the title comes from the card item row, not from the statType. The day attribute is
        // "01".
        mvc.perform(get("/backend/stat/rtstat/item_show?date=20150201&itemId=5101&statType=peacock"))
                .andExpect(forwardedUrl("/WEB-INF/views/backend/stat/rt_item.jsp"))
                .andExpect(request().attribute("title", "i5 card title")).andExpect(request().attribute("day", "01"));
    }
}
