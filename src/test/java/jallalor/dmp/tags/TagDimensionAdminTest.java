/*
 * Exercises the tag dimension pages through MockMvc: adding, listing by parent both as a page and
 * as JSON, editing, and the refused cases. Before each test a uniquely named top-level dimension
 * is added through the add endpoint itself, so setup already checks that an add with parent 0
 * redirects to the top-level list. rootId then serves as the parent for child dimensions.
 * removeDimensions deletes everything named with the i3-dim- prefix, which covers the children
 * too, since their names extend root. The dimensions helper checks the forward to the dimension
 * view and returns the model's list.
 */
package jallalor.dmp.tags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import com.alibaba.fastjson.JSON;

import jallalor.dmp.WebTestBase;
import jallalor.dmp.tags.meta.TagDimension;

/** J13: tag dimensions (MariaDB dmp_tag_dimension); the top level is parent 0, the root seeded by schema.sql. */
public class TagDimensionAdminTest extends WebTestBase {

    /**
     * nanoTime keeps this name from clashing with earlier runs in the duplicate-name check, and
     * the i3-dim- prefix lets cleanup remove it.
     */
    private final String root = "i3-dim-" + System.nanoTime();
    private long rootId;

    @Before
    public void addTopLevelDimension() throws Exception {
        mvc.perform(post("/backend/tags/addDimension").param("name", root).param("parent", "0").param("desc", "top"))
                .andExpect(redirectedUrl("dimension?parent=0"));
        rootId = mysql.queryForObject("select id from dmp_tag_dimension where name = ?", Long.class, root);
    }

    @After
    public void removeDimensions() {
        mysql.update("delete from dmp_tag_dimension where name like 'i3-dim-%'");
    }

    @SuppressWarnings("unchecked")
    private List<TagDimension> dimensions(MockHttpServletRequestBuilder request) throws Exception {
        return (List<TagDimension>) mvc.perform(request).andExpect(forwardedUrl("/WEB-INF/views/backend/tags/dimension.jsp"))
                .andReturn().getModelAndView().getModel().get("list");
    }

    @Test
    public void addListAndEditAChildDimension() throws Exception {
        mvc.perform(get("/backend/tags/addDimension")).andExpect(forwardedUrl("/WEB-INF/views/backend/tags/add_dimension.jsp"));
        // A child's add redirects to the list of its own parent, not to the top level.
        mvc.perform(post("/backend/tags/addDimension").param("name", root + "-a").param("parent", "" + rootId).param("desc", "d1"))
                .andExpect(redirectedUrl("dimension?parent=" + rootId));
        // The new root has no other children, so this query finds the one just added.
        Map<String, Object> child = mysql.queryForMap("select * from dmp_tag_dimension where parent = ?", rootId);
        assertEquals(root + "-a", child.get("name"));

        List<TagDimension> children = dimensions(get("/backend/tags/dimension").param("parent", "" + rootId));
        assertEquals(1, children.size());
        assertEquals(root + "-a", children.get(0).getName());
        // no parent means the top level, parent 0; the root itself is not listed
        List<TagDimension> top = dimensions(get("/backend/tags/dimension"));
        // Checks both that root is listed at the top level and that no entry there has id 0.
        assertTrue(top.stream().anyMatch(d -> d.getId() == rootId) && top.stream().noneMatch(d -> d.getId() == 0));
        // The JSON list answers the same parent query, with the children under data.
        String json = mvc.perform(get("/backend/tags/dimensionList").param("parent", "" + rootId).accept("application/json"))
                .andReturn().getResponse().getContentAsString();
        assertEquals(root + "-a", JSON.parseObject(json).getJSONArray("data").getJSONObject(0).getString("name"));

        // The id is kept as the column's raw value and sent back as text.
        Object childId = child.get("id");
        TagDimension shown = (TagDimension) mvc.perform(get("/backend/tags/editDimension").param("id", "" + childId))
                .andExpect(forwardedUrl("/WEB-INF/views/backend/tags/edit_dimension.jsp")).andReturn().getModelAndView().getModel().get("dimension");
        assertEquals("d1", shown.getDesc());
        // only the description is taken from the edit form
        mvc.perform(post("/backend/tags/editDimension").param("id", "" + childId).param("desc", "d2").param("name", "x").param("parent", "0"))
                .andExpect(redirectedUrl("dimension?parent=" + rootId));
        // Name and parent keep their stored values although x and 0 were posted, and the redirect
        // above already used the stored parent.
        Map<String, Object> edited = mysql.queryForMap("select * from dmp_tag_dimension where id = ?", childId);
        assertEquals("d2", edited.get("desc"));
        assertEquals(root + "-a", edited.get("name"));
        // Compared through Number, since the column's Java type is not fixed by this query.
        assertEquals(rootId, ((Number) edited.get("parent")).longValue());
    }

    @Test
    public void addIsRefusedForAMissingParentOrATakenTrimmedName() throws Exception {
        // Parent -1 does not exist, so the add goes to the error page.
        mvc.perform(post("/backend/tags/addDimension").param("name", root + "-b").param("parent", "-1"))
                .andExpect(forwardedUrl("/WEB-INF/views/backend/error.jsp")).andExpect(model().attribute("error_msg", "父级维度不存在"));
        // A space-padded copy of root under a different parent is still refused, so names are
        // trimmed and must be unique across parents, not only within one.
        mvc.perform(post("/backend/tags/addDimension").param("name", " " + root + " ").param("parent", "" + rootId))
                .andExpect(forwardedUrl("/WEB-INF/views/backend/error.jsp")).andExpect(model().attribute("error_msg", "维度名称重复"));
        // Editing an unknown id also reports an error.
        mvc.perform(post("/backend/tags/editDimension").param("id", "-1").param("desc", "d"))
                .andExpect(model().attribute("error_msg", "维度不存在"));
        // Only root matches the pattern, so none of the three refused requests wrote a row.
        assertEquals(Integer.valueOf(1), mysql.queryForObject("select count(*) from dmp_tag_dimension where name like ?", Integer.class, "%" + root + "%"));
    }
}
