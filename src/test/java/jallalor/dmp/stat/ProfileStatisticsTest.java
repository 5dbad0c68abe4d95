/*
 * Tests of the user-profile snapshot and the GeTui tag UV ranking. The snapshot test joins an
 * HBase total row keyed by date with Phoenix tag rows split into 'lm' and 'all'. It checks derived
 * totals, rounding, ordering, and the empty answer for a missing date. The second test checks the
 * rank cut-off and the null handling for columns that were not written.
 */
package jallalor.dmp.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;

import org.junit.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import jallalor.dmp.WebTestBase;

/** J22 (profile snapshot: HBase totals + Phoenix PHOENIX_ADS_DMP_USER_TAG_TD) and J23 (GeTui tag UV top 20). */
public class ProfileStatisticsTest extends WebTestBase {

    @Test
    public void snapshotJoinsTheMonthRowWithLastMonthTags() throws Exception {
        // The HBase row key is the date 20140101. The totals below are derived from these five
        // values.
        hbasePut("hbase_ads_dmp_user_profile_total_td", "20140101", "avg_dev_cnt", "1.23456789", "avg_score", "0.8",
                "tag_cnt", "40", "user_profile_cnt", "300", "uv", "100");
        // Two rows are 'lm' and one is 'all'. The lm count of 2 feeds lmTagUpdate.
        phoenixCommit("DELETE FROM PHOENIX_ADS_DMP_USER_TAG_TD WHERE stat_date = '20140101'",
                "UPSERT INTO PHOENIX_ADS_DMP_USER_TAG_TD VALUES ('20140101','lm','i6a','i6 a',50,0.12345678)",
                "UPSERT INTO PHOENIX_ADS_DMP_USER_TAG_TD VALUES ('20140101','lm','i6b','i6 b',70,0.5)",
                "UPSERT INTO PHOENIX_ADS_DMP_USER_TAG_TD VALUES ('20140101','all','i6c','i6 c',900,0.75)");
        mvc.perform(get("/backend/profile/snapshot")).andExpect(forwardedUrl("/WEB-INF/views/backend/profile/user_profile_total.jsp"));

        // yyyyMM means the 1st of the month; lmTagUpdate = 2 lm tags of 40 in percent, avgTagCount = 300 / 100
        JSONObject total = JSON.parseObject(getJson("/backend/profile/snapshot/totalSearch?date=201401"));
        // 2 lm tags over tag_cnt 40 is 0.05, expressed as the percentage 5.0.
        assertEquals(5.0, total.getDoubleValue("lmTagUpdate"), 0);
        assertEquals(3.0, total.getDoubleValue("avgTagCount"), 0);
        // 1.23456789 is rounded to six decimals.
        assertEquals(1.234568, total.getDoubleValue("avgDevCount"), 0);

        JSONArray lm = JSON.parseArray(getJson("/backend/profile/snapshot/tagLm?date=201401"));
        // i6b, with uv 70, comes before i6a, with uv 50.
        assertEquals("i6b", lm.getJSONObject(0).getString("tagId"));
        // 0.12345678 is rounded to six decimals, like the device average.
        assertEquals(0.123457, lm.getJSONObject(1).getDoubleValue("avgScore"), 0);
        // tagAll is given a full yyyyMMdd date, unlike the yyyyMM used above. Only the single
        // 'all' row is returned.
        JSONArray all = JSON.parseArray(getJson("/backend/profile/snapshot/tagAll?date=20140101"));
        assertEquals(1, all.size());
        assertEquals(900, all.getJSONObject(0).getLongValue("uv"));

        // No HBase row exists for 20140102, so the body is expected to be empty rather than JSON.
        assertEquals("", getJson("/backend/profile/snapshot/totalSearch?date=20140102"));
    }

    @Test
    public void tagUvKeepsRanksUpTo20PerTypeInRankOrder() throws Exception {
        // The first row sets every column, including deltaUV -5. The others leave the trailing
        // columns unset. Rank 21 tests the cut-off and rank 20 tests the boundary.
        phoenixCommit("DELETE FROM PHOENIX_ADS_DMP_GETUI_TAG_UV_30D WHERE stat_date = '20140110'",
                "UPSERT INTO PHOENIX_ADS_DMP_GETUI_TAG_UV_30D VALUES ('20140110','tag',6101,2,'i6 male',800,-5,1,-0.6)",
                "UPSERT INTO PHOENIX_ADS_DMP_GETUI_TAG_UV_30D (stat_date,type,id,rank,name,uv) VALUES ('20140110','tag',6102,1,'i6 female',900)",
                "UPSERT INTO PHOENIX_ADS_DMP_GETUI_TAG_UV_30D (stat_date,type,id,rank,name,uv) VALUES ('20140110','tag',6103,21,'i6 out',10)",
                "UPSERT INTO PHOENIX_ADS_DMP_GETUI_TAG_UV_30D (stat_date,type,id,rank,name,uv) VALUES ('20140110','interest',6104,20,'i6 sport',300)");
        mvc.perform(get("/backend/profile/tagUv")).andExpect(forwardedUrl("/WEB-INF/views/backend/profile/tag_uv_summary.jsp"));

        JSONObject uv = JSON.parseObject(getJson("/backend/profile/tagUv/search?date=20140110"));
        JSONArray tag = uv.getJSONArray("tag");
        // Rank 21 is dropped, leaving ranks 1 and 2.
        assertEquals(2, tag.size());
        assertEquals(6102, tag.getJSONObject(0).getLongValue("tagId"));
        // The row for 6102 never wrote the delta column, so deltaUV is absent, not 0.
        assertNull(tag.getJSONObject(0).get("deltaUV"));
        assertEquals(-5, tag.getJSONObject(1).getLongValue("deltaUV"));
        // Rank 20 is still inside the limit, so the interest list keeps it.
        assertEquals("i6 sport", uv.getJSONArray("interest").getJSONObject(0).getString("name"));
    }
}
