/*
 * Drives the project/table admin pages through the add form, the save call, the overview list, an
 * edit and a delete. After each step it checks that the MySQL row and the Redis hash field agree.
 * The hash field name is the project followed directly by the table name, with no separator.
 */
package jallalor.dmp.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.junit.After;
import org.junit.Test;

import jallalor.dmp.WebTestBase;
import jallalor.dmp.stat.domain.ProjectTableDomain;
import jallalor.redis.JallalorRedisTemplate;
import redis.clients.jedis.Jedis;

/** J35: the project/table registry in MariaDB dmp_project_table and the Redis hash dmp.stat.hash.project.table. */
public class ProjectTableAdminTest extends WebTestBase {

    private static final String HASH = "dmp.stat.hash.project.table";

    @Resource
    private JallalorRedisTemplate jallalorRedisTemplate;

    /**
     * The nanoTime suffix gives each test instance a fresh project, and the shared "i3-pt-" prefix
     * lets removeRows delete rows from any run.
     */
    private final String project = "i3-pt-" + System.nanoTime();

    /**
     * Reads the hash field project + "log" with a pooled Jedis that the try block returns.
     */
    private String cached() {
        try (Jedis jedis = jallalorRedisTemplate.getResource()) {
            return jedis.hget(HASH, project + "log");
        }
    }

    @After
    public void removeRows() {
        try (Jedis jedis = jallalorRedisTemplate.getResource()) {
            jedis.hdel(HASH, project + "log");
        }
        // The LIKE pattern also removes rows left behind by earlier runs.
        mysql.update("delete from dmp_project_table where project like 'i3-pt-%'");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void addEditAndDeleteAnEntryInMysqlAndTheRedisHash() throws Exception {
        mvc.perform(get("/backend/manage/pt/add")).andExpect(forwardedUrl("/WEB-INF/views/backend/manage/project_table_add.jsp"));
        // The pTable parameter is stored in the p_table column, and a successful save redirects to
        // the relative "overview".
        mvc.perform(post("/backend/manage/pt/config").param("project", project).param("pTable", "log").param("key", "k1"))
                .andExpect(redirectedUrl("overview"));
        Map<String, Object> row = mysql.queryForMap("select * from dmp_project_table where project = ?", project);
        assertEquals("log", row.get("p_table"));
        assertEquals("k1", cached());
        // Read through Number so that whatever integer type the driver returns for the column
        // still works.
        int id = ((Number) row.get("id")).intValue();

        List<ProjectTableDomain> list = (List<ProjectTableDomain>) mvc.perform(get("/backend/manage/pt/overview"))
                .andExpect(forwardedUrl("/WEB-INF/views/backend/manage/project_table_manage.jsp"))
                .andReturn().getModelAndView().getModel().get("list");
        assertTrue(list.stream().anyMatch(pt -> pt.getId() == id && "k1".equals(pt.getKey())));

        // Opening the form with an id exposes that row's id to the page as lastId.
        mvc.perform(get("/backend/manage/pt/add").param("id", "" + id)).andExpect(model().attribute("lastId", id));
        // lastId makes the form an update of that row, whatever id the form fields carry
        mvc.perform(post("/backend/manage/pt/config").param("lastId", "" + id).param("id", "0")
                .param("project", project).param("pTable", "log").param("key", "k2")).andExpect(redirectedUrl("overview"));
        assertEquals("k2", mysql.queryForObject("select `key` from dmp_project_table where id = ?", String.class, id));
        assertEquals("k2", cached());

        // Deleting removes both the MySQL row and the hash field, which the next two asserts
        // confirm.
        mvc.perform(get("/backend/manage/pt/delete").param("id", "" + id)).andExpect(redirectedUrl("overview"));
        assertEquals(Integer.valueOf(0), mysql.queryForObject("select count(*) from dmp_project_table where id = ?", Integer.class, id));
        assertNull(cached());
    }
}
