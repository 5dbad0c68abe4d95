/*
 * Exercises the partner-company admin endpoints through MockMvc against the real MySQL table and
 * Redis hash. Adding a company must return the new id and a 32-character uppercase hex secret key,
 * persist both, and store a MessagePack-encoded Company in the hash under that id. The list
 * endpoint is checked for trimmed substring search and for paging by rows and page, and get is
 * checked for lookup by id. Every company a test creates carries the i3-co- prefix so the @After
 * hook can find and remove it.
 */
package jallalor.dmp.active;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;

import javax.annotation.Resource;

import org.junit.After;
import org.junit.Test;
import org.msgpack.MessagePack;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import jallalor.dmp.WebTestBase;
import jallalor.dmp.active.domain.Company;
import jallalor.redis.JallalorRedisTemplate;
import redis.clients.jedis.Jedis;

/** J2: partner-company management (MariaDB dmp_active_company, Redis hash dmp.active.company.bean). */
public class CompanyAdminTest extends WebTestBase {

    private static final String CACHE = "dmp.active.company.bean";

    @Resource
    private JallalorRedisTemplate jallalorRedisTemplate;

    /**
     * JUnit builds a new instance per test method, so each test gets its own nanoTime suffix; the
     * prefix must stay i3-co- for both cleanup patterns to match.
     */
    private final String name = "i3-co-" + System.nanoTime();

    @After
    public void removeCompanies() {
        // Hash fields are removed first because their ids are read from the rows; deleting the
        // rows first would leave their hash entries behind.
        try (Jedis jedis = jallalorRedisTemplate.getResource()) {
            for (String id : mysql.queryForList("select id from dmp_active_company where name like 'i3-co-%'", String.class)) {
                jedis.hdel(CACHE, id);
            }
        }
        mysql.update("delete from dmp_active_company where name like 'i3-co-%'");
    }

    /**
     * Returns the body as text without checking the status, so a failed request surfaces later as
     * a JSON parse or assertion error.
     */
    private String json(org.springframework.test.web.servlet.RequestBuilder request) throws Exception {
        return mvc.perform(request).andReturn().getResponse().getContentAsString();
    }

    @Test
    public void addStoresAndCachesTheCompanyWithASecretKeyThenListAndGetFindIt() throws Exception {
        mvc.perform(get("/backend/active/company/showAdd")).andExpect(forwardedUrl("/WEB-INF/views/backend/active/company_add.jsp"));
        mvc.perform(get("/backend/active/company/manager")).andExpect(forwardedUrl("/WEB-INF/views/backend/active/company_manager.jsp"));

        JSONObject added = JSON.parseObject(json(post("/backend/active/company/add")
                .param("name", name).param("feedbackUrl", "http://127.0.0.1/fb").param("sessionTtl", "12")));
        long id = added.getLongValue("id");
        assertTrue(added.getString("secretKey").matches("[0-9A-F]{32}"));
        assertEquals(added.getString("secretKey"),
                mysql.queryForObject("select secret_key from dmp_active_company where id = ? and name = ?", String.class, id, name));

        byte[] cached;
        try (Jedis jedis = jallalorRedisTemplate.getResource()) {
            // Read with byte keys because the field holds MessagePack bytes, which are decoded
            // into Company next.
            cached = jedis.hget(CACHE.getBytes(), String.valueOf(id).getBytes());
        }
        Company fromCache = new MessagePack().read(cached, Company.class);
        assertEquals(name, fromCache.getName());
        assertEquals(Integer.valueOf(12), fromCache.getSessionTtl());

        // the name search trims the given name and matches any part of it
        JSONArray found = JSON.parseArray(json(get("/backend/active/company/list").param("name", "  " + name.substring(3) + " ")));
        assertEquals(1, found.size());
        assertEquals(id, found.getJSONObject(0).getLongValue("id"));

        JSONObject byId = JSON.parseObject(json(get("/backend/active/company/get").param("id", String.valueOf(id))));
        assertEquals(name, byId.getString("name"));
        assertEquals("http://127.0.0.1/fb", byId.getString("feedbackUrl"));
    }

    @Test
    public void listWithoutNamePagesNewestFirst() throws Exception {
        // Rows are inserted directly, bypassing the add endpoint, so no secret_key or hash entry
        // is written; their create_time values differ by 1 ms to fix their order.
        mysql.update("insert into dmp_active_company (name, create_time) values (?, ?), (?, ?)",
                name + "-old", 4102444800000L, name + "-new", 4102444800001L); // 2100-01-01, newer than any real row
        // With rows=1 each page holds one company; omitting page gives the first page and page=2
        // the next, so newest-first ordering by create_time puts -new on page 1 and -old on page
        // 2.
        JSONArray page1 = JSON.parseArray(json(get("/backend/active/company/list").param("rows", "1")));
        JSONArray page2 = JSON.parseArray(json(get("/backend/active/company/list").param("rows", "1").param("page", "2")));
        assertEquals(name + "-new", page1.getJSONObject(0).getString("name"));
        assertEquals(name + "-old", page2.getJSONObject(0).getString("name"));
    }
}
