/*
 * Tests the activation-event admin endpoints with MockMvc and the dmp_active_event table: adding
 * an event answers true and stamps create_time with the current millis, the paged list shows newer
 * events first, the all endpoint returns every event unpaged, and an empty name makes the add
 * handler throw IllegalArgumentException.
 */
package jallalor.dmp.active;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;

import org.junit.After;
import org.junit.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import jallalor.dmp.WebTestBase;

/** J4: activation-event definitions (MariaDB dmp_active_event). */
public class EventAdminTest extends WebTestBase {

    private final String event = "i3-ev-" + System.nanoTime();

    @After
    public void removeEvents() {
        mysql.update("delete from dmp_active_event where `event` like 'i3-ev-%'");
    }

    /**
     * params are name/value pairs read two at a time; an odd count throws
     * ArrayIndexOutOfBoundsException on the last name.
     */
    private JSONArray list(String path, String... params) throws Exception {
        org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder request = get(path);
        for (int i = 0; i < params.length; i += 2) {
            request.param(params[i], params[i + 1]);
        }
        return JSON.parseArray(mvc.perform(request).andReturn().getResponse().getContentAsString());
    }

    @Test
    public void addedEventIsListedNewestFirstAndInAll() throws Exception {
        mvc.perform(get("/backend/active/event/showAdd")).andExpect(forwardedUrl("/WEB-INF/views/backend/active/event_add.jsp"));
        mvc.perform(get("/backend/active/event/manager")).andExpect(forwardedUrl("/WEB-INF/views/backend/active/event_manager.jsp"));

        mvc.perform(post("/backend/active/event/add").param("event", event)).andExpect(content().string("true"));
        long createTime = mysql.queryForObject("select create_time from dmp_active_event where `event` = ?", Long.class, event);
        // Allows up to one minute between the insert and this check.
        assertTrue(createTime > System.currentTimeMillis() - 60000);

        mvc.perform(post("/backend/active/event/add").param("event", event + "-2")).andExpect(content().string("true"));
        // rows=50 leaves room for other events in the table so both new ones appear on the first
        // page.
        String page = list("/backend/active/event/list", "rows", "50").toJSONString();
        // The closing quote in each search makes event match only itself, not the event-2 name
        // that begins with it; a smaller index means earlier in the list.
        int newer = page.indexOf(event + "-2\""), older = page.indexOf(event + "\"");
        assertTrue(newer >= 0 && newer < older);
        JSONArray all = list("/backend/active/event/all");
        assertEquals(2, all.stream().filter(e -> ((JSONObject) e).getString("event").startsWith(event)).count());
    }

    @Test
    public void anEventWithoutNameIsRejected() {
        // MockMvc rethrows the handler's failure wrapped in another exception, so the
        // IllegalArgumentException is checked as its cause.
        Exception e = assertThrows(Exception.class, () -> mvc.perform(post("/backend/active/event/add").param("event", "")));
        assertTrue(e.getCause() instanceof IllegalArgumentException);
    }
}
