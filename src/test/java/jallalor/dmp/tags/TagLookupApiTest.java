/*
 * Checks the tag tree page, the JSONP lookups under /api/inner/tag, and the tagApiService calls
 * made through the hessian helper. Setup seeds a top-level dimension with two tags: a plain one,
 * and a parent whose related_tags column holds a JSON array naming the first. This gives related
 * lookups data without any dmp_tag_tag rows. body sends a GET with name/value pairs and returns
 * the raw text, and jsonp checks the callback wrapping and parses the array inside it. removeRows
 * deletes by the i3-apidim- prefix, which also covers the tag added through importTag.
 */
package jallalor.dmp.tags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;

import java.util.List;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import jallalor.dmp.WebTestBase;
import jallalor.dmp.tags.meta.Tag;
import jallalor.dmp.tags.meta.TagDimension;
import jallalor.esb.meta.RpcResult;

/** J16 (tag tree page and the JSONP lookups under /api/inner/tag) and J17 (ITagApiService over Hessian). */
public class TagLookupApiTest extends WebTestBase {

    private final String dim = "i3-apidim-" + System.nanoTime();
    private long dimId, parentTag, relatedTag;

    @Before
    public void seedDimensionAndTags() {
        mysql.update("insert into dmp_tag_dimension (name, parent) values (?, 0)", dim);
        dimId = mysql.queryForObject("select id from dmp_tag_dimension where name = ?", Long.class, dim);
        mysql.update("insert into dmp_tag (name, dimension_id, dimension_name) values (?, ?, ?)", dim + "-rel", dimId, dim);
        // At this point the dimension holds only this tag, so selecting by dimension id returns
        // its id; this has to run before the second insert.
        relatedTag = mysql.queryForObject("select id from dmp_tag where dimension_id = ?", Long.class, dimId);
        // related_tags stores the same id, name, dimensionId and dimensionName shape that the
        // admin page posts.
        mysql.update("insert into dmp_tag (name, dimension_id, dimension_name, related_tags, update_time) values (?, ?, ?, ?, 1)", dim + "-p", dimId, dim,
                "[{\"id\":" + relatedTag + ",\"name\":\"" + dim + "-rel\",\"dimensionId\":" + dimId + ",\"dimensionName\":\"" + dim + "\"}]");
        parentTag = mysql.queryForObject("select id from dmp_tag where name = ?", Long.class, dim + "-p");
    }

    @After
    public void removeRows() {
        mysql.update("delete from dmp_tag_tag where parent_id in (select id from dmp_tag where name like 'i3-apidim-%')");
        mysql.update("delete from dmp_tag where name like 'i3-apidim-%'");
        mysql.update("delete from dmp_tag_dimension where name like 'i3-apidim-%'");
    }

    private String body(String path, String... params) throws Exception {
        org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder request = get(path);
        // params are read as name, value pairs, so an odd count fails on the last name with an
        // index error.
        for (int i = 0; i < params.length; i += 2) {
            request.param(params[i], params[i + 1]);
        }
        return mvc.perform(request).andReturn().getResponse().getContentAsString();
    }

    /** The JSON array inside "callback(...)". */
    private JSONArray jsonp(String callback, String body) {
        // The body is passed as the assertion message, so a failure shows what came back.
        assertTrue(body, body.startsWith(callback + "(") && body.endsWith(")"));
        // Cuts the callback name and the opening parenthesis from the front and the closing one
        // from the end: for cb([1]) this is substring(3, 6), which gives [1].
        return JSON.parseArray(body.substring(callback.length() + 1, body.length() - 1));
    }

    @Test
    public void treePageAndJsonpLookupsWalkDimensionsTagsAndRelatedTags() throws Exception {
        mvc.perform(get("/backend/tags/tree")).andExpect(forwardedUrl("/WEB-INF/views/backend/tags/tree.jsp"));
        // without a callback the reply still goes through the default name "callback"
        String top = body("/api/inner/tag/tagList");
        // At the top level each dimension is a node with isParent and nocheck both true, and its
        // id doubles as dimensionId; the match depends on the exact key order of the serialized
        // JSON.
        assertTrue(top.contains("{\"dimensionId\":" + dimId + ",\"dimensionName\":\"" + dim + "\",\"id\":" + dimId
                + ",\"isParent\":true,\"name\":\"" + dim + "\",\"nocheck\":true,\"parent\":0}"));
        jsonp("callback", top);

        // With parent and curParent both set to the dimension id and lv 1, the reply lists the
        // dimension's two tags, and the first of them is marked as a parent node.
        JSONArray tags = jsonp("cb", body("/api/inner/tag/tagList", "parent", "" + dimId, "curParent", "" + dimId, "lv", "1", "callback", "cb"));
        assertEquals(2, tags.size());
        assertTrue(tags.getJSONObject(0).getBooleanValue("isParent"));
        // The callback cb();x comes back as cbx, so characters outside the allowed set are dropped
        // from the name; with lv 2 the parent tag's related tags are listed, as leaf nodes.
        JSONArray related = jsonp("cbx", body("/api/inner/tag/tagList", "parent", "" + parentTag, "curParent", "1", "lv", "2", "callback", "cb();x"));
        assertEquals(relatedTag, related.getJSONObject(0).getLongValue("id"));
        assertEquals(false, related.getJSONObject(0).getBooleanValue("isParent"));

        MockHttpServletResponse found = mvc.perform(get("/api/inner/tag/searchTag").param("name", dim + "-rel").param("callback", "jq_1"))
                .andReturn().getResponse();
        // A JSONP reply is served as JavaScript, not as JSON.
        assertTrue(found.getContentType().startsWith("application/javascript"));
        assertEquals(dim, jsonp("jq_1", found.getContentAsString()).getJSONObject(0).getString("dimensionName"));
        // A blank name gives an empty array under the default callback.
        assertEquals("callback([])", body("/api/inner/tag/searchTag", "name", " "));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void tagApiServiceOverHessian() throws Throwable {
        Tag tag = new Tag();
        tag.setDimensionId(dimId);
        tag.setName(dim + "-new");
        // importTag answers with the new id, and the stored row has dimension_name filled in from
        // the dimension.
        RpcResult<Long> imported = (RpcResult<Long>) hessian("tagApiService", "importTag", tag);
        assertEquals(RpcResult.ResultStatus.SUCCESS, imported.getStatus());
        long newId = imported.getData();
        assertEquals(dim, mysql.queryForObject("select dimension_name from dmp_tag where id = ?", String.class, newId));
        // the same name again gives back the stored id; an unknown dimension gives -1
        assertEquals(Long.valueOf(newId), ((RpcResult<Long>) hessian("tagApiService", "importTag", tag)).getData());
        // Dimension id 0 gives status PARAM_ERROR.
        tag.setDimensionId(0);
        assertEquals(RpcResult.ResultStatus.PARAM_ERROR, ((RpcResult<Long>) hessian("tagApiService", "importTag", tag)).getStatus());

        assertEquals(dim + "-p", ((Tag) hessian("tagApiService", "getTagById", parentTag)).getName());
        assertTrue(((List<TagDimension>) hessian("tagApiService", "getDimensionList", 0L)).stream().anyMatch(d -> d.getId() == dimId));
        // Related tags come from the related_tags JSON column seeded above.
        assertEquals(relatedTag, ((List<Tag>) hessian("tagApiService", "getRelatedTags", parentTag)).get(0).getId());
        // Three tags by now: the two seeded ones and the imported one.
        assertEquals(3, ((List<Tag>) hessian("tagApiService", "getTagList", dimId)).size());
        assertEquals(newId, ((List<Tag>) hessian("tagApiService", "searchTag", dim + "-new")).get(0).getId());

        assertEquals(ImmutablePair.of(true, "ok"), hessian("tagApiService", "updateTagReference", newId, 3));
        // updateTagReference refuses a delta of zero.
        assertEquals(ImmutablePair.of(false, "delta count param error"), hessian("tagApiService", "updateTagReference", newId, 0));
        assertEquals(ImmutablePair.of(true, "ok"), hessian("tagApiService", "updateTagRevelance", newId, -2));
        // updateTagRevelance accepts a negative delta but refuses tag id 0.
        assertEquals(ImmutablePair.of(false, "tag id error"), hessian("tagApiService", "updateTagRevelance", 0L, 1));
        // Reads both counters back as one string after the successful calls, with 3 for reference
        // and -2 for relevance.
        assertEquals("3,-2", mysql.queryForObject("select concat(reference, ',', relevance) from dmp_tag where id = ?", String.class, newId));
    }
}
