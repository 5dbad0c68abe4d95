/*
 * A test of tag content statistics. It seeds three Phoenix tables under one dim_combine value and
 * adds tag names from dmp_tag and card titles from stub_card_item. It checks ordering, the null
 * fields left when a name or title is missing, and that tagId 0 returns items from every tag.
 */
package jallalor.dmp.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;

import org.junit.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import jallalor.dmp.WebTestBase;

/** J40: tag content statistics over PHOENIX_ADS_LOG_TAG_1D, _TAG_DIST_1D and _ITEM_TAG_1D, with tag names and card titles. */
public class TagStatisticsTest extends WebTestBase {

    /**
     * A quoted SQL literal that is spliced into each statement. It holds the same app, module and
     * mold that Q passes as parameters.
     */
    private static final String DIM = "'app=6140_md=i6m140_mo=1'";
    private static final String Q = "?date=20140801&mold=1&appKey=6140&module=i6m140";

    @Test
    public void tagDistStatisticsAndItemsCarryNamesAndTitles() throws Exception {
        // Only tag 6140 gets a name. 6141 is left without one, to test the null tagName.
        mysql.update("REPLACE INTO dmp_tag (id, name, dimension_id, status) VALUES (6140, 'i6tag', 0, 1)");
        mysql.update("REPLACE INTO stub_card_item (id, title) VALUES (6140, 'i6 card')");
        phoenixCommit("DELETE FROM PHOENIX_ADS_LOG_TAG_1D WHERE dim_combine = " + DIM,
                "DELETE FROM PHOENIX_ADS_LOG_TAG_DIST_1D WHERE dim_combine = " + DIM,
                "DELETE FROM PHOENIX_ADS_LOG_ITEM_TAG_1D WHERE dim_combine = " + DIM,
                "UPSERT INTO PHOENIX_ADS_LOG_TAG_1D VALUES ('20140801'," + DIM + ",6140,100,50,10,5)",
                "UPSERT INTO PHOENIX_ADS_LOG_TAG_1D VALUES ('20140801'," + DIM + ",6141,300,70,10,5)",
                "UPSERT INTO PHOENIX_ADS_LOG_TAG_DIST_1D VALUES ('20140801'," + DIM + ",6140,12,3)",
                "UPSERT INTO PHOENIX_ADS_LOG_ITEM_TAG_1D VALUES ('20140801'," + DIM + ",6140,6140,200,50,8,4)",
                "UPSERT INTO PHOENIX_ADS_LOG_ITEM_TAG_1D VALUES ('20140801'," + DIM + ",6140,6149,100,50,8,4)",
                "UPSERT INTO PHOENIX_ADS_LOG_ITEM_TAG_1D VALUES ('20140801'," + DIM + ",6141,6140,900,50,8,4)");
        mvc.perform(get("/backend/stat/tag/overview")).andExpect(forwardedUrl("/WEB-INF/views/backend/stat/tag_statistics_overview.jsp"));
        mvc.perform(get("/backend/stat/tag/item")).andExpect(forwardedUrl("/WEB-INF/views/backend/stat/tag_item_statistics.jsp"));

        // The dist row for tag 6140 carries the tag name from dmp_tag.
        JSONObject dist = JSON.parseArray(getJson("/backend/stat/tag/dist" + Q)).getJSONObject(0);
        assertEquals("i6tag", dist.getString("tagName"));
        // 3 is the last column of the dist row.
        assertEquals(3, dist.getLongValue("pvGt500ItemCount"));

        JSONArray stats = JSON.parseArray(getJson("/backend/stat/tag/statistics" + Q));
        // 6141 ranks first, with pv 300 against 100.
        assertEquals(6141, stats.getJSONObject(0).getLongValue("tagId"));
        assertNull(stats.getJSONObject(0).get("tagName"));
        assertEquals("i6tag", stats.getJSONObject(1).getString("tagName"));

        // item 6149 has no card: it stays in the list without a title
        JSONArray items = JSON.parseArray(getJson("/backend/stat/tag/item/statistics" + Q + "&tagId=6140"));
        // tagId 6140 selects the items 6140 and 6149. The row under tag 6141 is excluded.
        assertEquals(2, items.size());
        assertEquals("i6 card", items.getJSONObject(0).getString("itemTitle"));
        // 8 clicks over 200 pv gives 4.000%.
        assertEquals("4.000%", items.getJSONObject(0).getString("clickRate"));
        assertNull(items.getJSONObject(1).get("itemTitle"));
        // tagId 0 returns the item rows of both tags, 3 in all.
        assertEquals(3, JSON.parseArray(getJson("/backend/stat/tag/item/statistics" + Q + "&tagId=0")).size());

        assertTrue(getJson("/backend/stat/tag/tags").contains("\"i6tag\""));
    }
}
