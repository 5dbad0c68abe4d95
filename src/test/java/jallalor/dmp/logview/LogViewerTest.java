/*
 * Checks the per-user event log pages: the viewer page, the events endpoint, which pages by
 * lastTime and logCount, and the uid endpoint, which inserts a uid and then refreshes its update
 * time. Every row uses uids 3000 to 3999, and the @After method deletes that range from both
 * tables.
 */
package jallalor.dmp.logview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Test;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import jallalor.dmp.WebTestBase;

/** J44: the per-user event log viewer over MariaDB dmp_log_event and dmp_log_uid (uids 3000-3999). */
public class LogViewerTest extends WebTestBase {

    @After
    public void removeRows() {
        // Cleaning up after each test lets the next one insert the same uids again.
        mysql.update("delete from dmp_log_event where uid between 3000 and 3999");
        mysql.update("delete from dmp_log_uid where uid between 3000 and 3999");
    }

    /**
     * Asks for JSON and returns the raw response body as a string.
     */
    private String body(MockHttpServletRequestBuilder request) throws Exception {
        return mvc.perform(request.accept("application/json")).andReturn().getResponse().getContentAsString();
    }

    @Test
    public void eventsAfterATimeComeNewestFirstAndAUidIsPutThenTouched() throws Exception {
        // the view name starts with a slash, hence the double slash
        mvc.perform(get("/backend/logview/viewer")).andExpect(status().isOk()).andExpect(forwardedUrl("/WEB-INF/views//backend/logview/viewer.jsp"));
        // event_time values are in milliseconds, and the uid 3002 row checks that events of other
        // users are filtered out.
        mysql.update("insert into dmp_log_event (uid, `event`, event_time) values (3001, 'e1', 1000), (3001, 'e2', 2000),"
                + " (3001, 'e3', 3000), (3001, 'e4', 4000), (3002, 'other', 2500)");

        // the logCount oldest events after lastTime, shown newest first
        JSONArray events = JSON.parseArray(body(get("/backend/logview/events").param("uid", "3001").param("lastTime", "1000").param("logCount", "2")));
        // With lastTime 1000, e1 at 1000 is excluded, e2 and e3 are the two oldest events after
        // it, and e4 is left out; they come back as e3 then e2.
        assertEquals(2, events.size());
        assertEquals("e3", events.getJSONObject(0).getString("event"));
        assertEquals("e2", events.getJSONObject(1).getString("event"));
        // eventTime is rendered in local time as yyyy-MM-dd:HH:mm:ss, so the expected value is
        // built from the same millisecond value in the same way.
        assertEquals(new DateTime(3000L).toString("yyyy-MM-dd:HH:mm:ss"), events.getJSONObject(0).getString("eventTime"));

        // The first call inserts the row for uid 3003.
        assertEquals("{\"msg\":\"ok\",\"status\":0}", body(get("/backend/logview/uid").param("uid", "3003")));
        long first = mysql.queryForObject("select update_time from dmp_log_uid where uid = 3003", Long.class);
        // Waits a few milliseconds so that the next call can write a later millisecond
        // update_time.
        Thread.sleep(5);
        body(get("/backend/logview/uid").param("uid", "3003"));
        // The second call keeps a single row and moves update_time forward.
        assertEquals(Integer.valueOf(1), mysql.queryForObject("select count(*) from dmp_log_uid where uid = 3003", Integer.class));
        assertTrue(mysql.queryForObject("select update_time from dmp_log_uid where uid = 3003", Long.class) > first);
    }
}
