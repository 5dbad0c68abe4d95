/*
 * Drives the tag admin endpoints through MockMvc and checks the rows they leave in dmp_tag and
 * dmp_tag_tag. seedDimension gives each test a new dimension, and its id dimId scopes the lookups
 * in tagId and the list queries. removeTags then deletes every row whose name starts with i3-tag-
 * or i3-tagdim-, so tags made here must carry that prefix or they stay in the database. json reads
 * a JSON reply, and children reads the edges stored under one parent, ordered by child id so that
 * lists can be compared.
 */
package jallalor.dmp.tags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.dao.DataAccessException;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.web.util.NestedServletException;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import jallalor.dmp.WebTestBase;
import jallalor.dmp.tags.meta.Tag;

/** J14 (tags: add, batch add, rename, soft-delete, list, search) and J15 (related tags), on MariaDB dmp_tag and dmp_tag_tag. */
public class TagAdminTest extends WebTestBase {

    /**
     * The nanoTime suffix makes the name differ between runs and tests, so the lookup by name in
     * seedDimension matches only the row just inserted; the prefix still matches the i3-tagdim-
     * cleanup pattern.
     */
    private final String dim = "i3-tagdim-" + System.nanoTime();
    private long dimId;

    @Before
    public void seedDimension() {
        // Parent 0 places the dimension at the top level.
        mysql.update("insert into dmp_tag_dimension (name, parent) values (?, 0)", dim);
        dimId = mysql.queryForObject("select id from dmp_tag_dimension where name = ?", Long.class, dim);
    }

    @After
    public void removeTags() {
        // Edges are deleted first, while the subquery can still find their parent tags by name;
        // deleting the tags first would leave these edges unmatched by the pattern.
        mysql.update("delete from dmp_tag_tag where parent_id in (select id from dmp_tag where name like 'i3-tag-%')");
        mysql.update("delete from dmp_tag where name like 'i3-tag-%'");
        // Dimensions are removed after the tags that refer to them.
        mysql.update("delete from dmp_tag_dimension where name like 'i3-tagdim-%'");
    }

    private JSONObject json(MockHttpServletRequestBuilder request) throws Exception {
        // Sets the Accept header to application/json and parses the whole response text as one
        // JSON object, so a reply that is not a JSON object fails the test here.
        return JSON.parseObject(mvc.perform(request.accept("application/json")).andReturn().getResponse().getContentAsString());
    }

    private long tagId(String name) {
        // Restricts the name to this test's dimension, so equal names in other dimensions cannot
        // match.
        return mysql.queryForObject("select id from dmp_tag where name = ? and dimension_id = ?", Long.class, name, dimId);
    }

    @Test
    public void addBatchAddRenameSoftDeleteAndList() throws Exception {
        // The manage page is a plain forward to its JSP, and the add form puts the target
        // dimension into the model.
        mvc.perform(get("/backend/tags/manage")).andExpect(forwardedUrl("/WEB-INF/views/backend/tags/manage.jsp"));
        mvc.perform(get("/backend/tags/add").param("dimensionId", "" + dimId)).andExpect(model().attributeExists("dimension"));
        // A single name with an alias; success is a redirect to the relative path manage.
        mvc.perform(post("/backend/tags/add").param("dimensionId", "" + dimId).param("name", "i3-tag-a").param("alias", "aa"))
                .andExpect(redirectedUrl("manage"));
        // ";" separates a batch; empty and blank parts are dropped
        mvc.perform(post("/backend/tags/add").param("dimensionId", "" + dimId).param("name", "i3-tag-b;; ;i3-tag-c"))
                .andExpect(redirectedUrl("manage"));
        // Exactly three active rows, for a, b and c, so the two empty or blank parts of the batch
        // added nothing; dimension_name is filled with the dimension's name even though the form
        // sent only its id.
        assertEquals(Arrays.asList(dim, dim, dim), mysql.queryForList(
                "select dimension_name from dmp_tag where dimension_id = ? and status = 1", String.class, dimId));

        long a = tagId("i3-tag-a"), c = tagId("i3-tag-c");
        // The first rename reports data true.
        assertEquals(true, json(get("/backend/tags/updateTag").param("id", "" + a).param("name", "i3-tag-a2").param("alias", "bb")).get("data"));
        // Sending the same name and alias again reports the string no update instead of true, so a
        // request that changes nothing is told apart from a real change.
        assertEquals("no update", json(get("/backend/tags/updateTag").param("id", "" + a).param("name", "i3-tag-a2").param("alias", "bb")).get("data"));
        // delTag keeps the row and sets its status to 0, as the next query checks.
        assertEquals(true, json(get("/backend/tags/delTag").param("id", "" + c)).get("data"));
        assertEquals(0, (int) mysql.queryForObject("select status from dmp_tag where id = ?", Integer.class, c));

        // With one row per page, page 2 holds the second of the two active tags, a2 and b; count
        // is 2, so the deleted c is not counted.
        JSONObject page = json(get("/backend/tags/tagList").param("dimensionId", "" + dimId).param("rows", "1").param("page", "2"));
        assertEquals(2, page.getIntValue("count"));
        assertEquals(1, page.getJSONArray("data").size());
        // A search by name needs no dimension id and returns the renamed row with its new alias.
        JSONObject byName = json(get("/backend/tags/tagList").param("tagName", "i3-tag-a2"));
        assertEquals("bb", byName.getJSONArray("data").getJSONObject(0).getString("alias"));
        // an all-digit name is an id, deleted tags included
        assertEquals(0, json(get("/backend/tags/tagList").param("tagName", "" + c)).getJSONArray("data").getJSONObject(0).getIntValue("status"));
    }

    @Test
    public void duplicateNamesAndUnknownDimensionsOrTagsAreRefused() throws Exception {
        // Inserted directly: x is the duplicate for the add, and y is the name that the rename of
        // x clashes with.
        mysql.update("insert into dmp_tag (name, dimension_id) values ('i3-tag-x', ?), ('i3-tag-y', ?)", dimId, dimId);
        // The name is sent padded with spaces, and the refusal shows it is trimmed before the
        // duplicate check.
        mvc.perform(post("/backend/tags/add").param("dimensionId", "" + dimId).param("name", " i3-tag-x "))
                .andExpect(model().attribute("error_msg", "维度下存在重复名称的标签"));
        // Dimension -1 does not exist, so the add forwards to the shared error page.
        mvc.perform(post("/backend/tags/add").param("dimensionId", "-1").param("name", "i3-tag-z"))
                .andExpect(forwardedUrl("/WEB-INF/views/backend/error.jsp")).andExpect(model().attribute("error_msg", "维度不存在"));
        // The rename clash is reported in msg, not in data.
        assertEquals("标签名称重复", json(get("/backend/tags/updateTag").param("id", "" + tagId("i3-tag-x")).param("name", "i3-tag-y")).get("msg"));
        // Id 0 matches no tag.
        assertEquals("标签不存在", json(get("/backend/tags/updateTag").param("id", "0").param("name", "i3-tag-q")).get("msg"));
        // Still only x and y, so none of the refused requests wrote a row.
        assertEquals(2, (int) mysql.queryForObject("select count(*) from dmp_tag where dimension_id = ?", Integer.class, dimId));
        // a name longer than the column: the database's refusal reaches the page instead of a redirect to the list
        NestedServletException refused = assertThrows(NestedServletException.class, () -> mvc.perform(post("/backend/tags/add")
                .param("dimensionId", "" + dimId).param("name", "i3-tag-" + StringUtils.repeat("x", 130))));
        // The servlet layer wraps the exception thrown while handling the request, so the
        // data-access error is found as its cause.
        assertTrue(refused.getCause() instanceof DataAccessException);
    }

    @Test
    public void updatingRelatedTagsLeavesExactlyTheNewEdges() throws Exception {
        // Three plain tags: p becomes the parent, and r1 and r2 are the candidate children.
        mysql.update("insert into dmp_tag (name, dimension_id) values ('i3-tag-p', ?), ('i3-tag-r1', ?), ('i3-tag-r2', ?)", dimId, dimId, dimId);
        long p = tagId("i3-tag-p"), r1 = tagId("i3-tag-r1"), r2 = tagId("i3-tag-r2");
        // relatedTags is posted as a JSON array of tag objects, each with id, name, dimensionId
        // and dimensionName.
        String both = "[{\"id\":" + r1 + ",\"name\":\"i3-tag-r1\",\"dimensionId\":" + dimId + ",\"dimensionName\":\"" + dim + "\"},"
                + "{\"id\":" + r2 + ",\"name\":\"i3-tag-r2\",\"dimensionId\":" + dimId + ",\"dimensionName\":\"" + dim + "\"}]";
        // This array starts with an empty object; after it is posted only r2 is stored as an edge,
        // so an entry without an id adds no edge.
        String second = "[{},{\"id\":" + r2 + ",\"name\":\"i3-tag-r2\",\"dimensionId\":" + dimId + ",\"dimensionName\":\"" + dim + "\"}]";

        // A successful post redirects back to the relatedTags page of the same tag.
        mvc.perform(post("/backend/tags/updateRelatedTags").param("id", "" + p).param("relatedTags", both)).andExpect(redirectedUrl("relatedTags?id=" + p));
        assertEquals(Arrays.asList(r1, r2), children(p));
        // A second post replaces the edges rather than adding to them, so r1's edge is gone.
        mvc.perform(post("/backend/tags/updateRelatedTags").param("id", "" + p).param("relatedTags", second));
        assertEquals(Arrays.asList(r2), children(p));

        // The page model's tag holds the last posted JSON text exactly as sent, empty object
        // included.
        Tag shown = (Tag) mvc.perform(get("/backend/tags/relatedTags").param("id", "" + p))
                .andExpect(forwardedUrl("/WEB-INF/views/backend/tags/relatedTags.jsp")).andReturn().getModelAndView().getModel().get("tag");
        assertEquals(second, shown.getRelatedTags());
        // An unknown id puts the not-found message into the model instead of a tag.
        mvc.perform(get("/backend/tags/relatedTags").param("id", "0")).andExpect(model().attribute("error_msg", "标签不存在"));
    }

    /**
     * Sorted by child_id so the result can be compared with an expected list in a fixed order.
     */
    private List<Long> children(long parent) {
        return mysql.queryForList("select child_id from dmp_tag_tag where parent_id = ? order by child_id", Long.class, parent);
    }
}
