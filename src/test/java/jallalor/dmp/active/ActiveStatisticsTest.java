/*
 * Drives the active-statistics controller through MockMvc against the real MySQL. Each test clears
 * the rows of app key 4011, seeds dmp_active_log and then checks either the view forward or the
 * exact JSON reply.
 */
package jallalor.dmp.active;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.http.MediaType;

import jallalor.dmp.WebTestBase;

/** J11: /backend/active/statsPage and the per-day counts of /backend/active/stats (app key and company 4011). */
public class ActiveStatisticsTest extends WebTestBase {

    /**
     * Running both before and after each test stops rows left by a failed run from leaking into
     * the next test.
     */
    @Before
    @After
    public void clean() {
        mysql.update("delete from dmp_active_log where app_key = 4011");
    }

    /** A log created at noon of the day (the database's time zone, as the query's from_unixtime uses). */
    private void log(String day, int companyId, int status) {
        // create_time holds epoch milliseconds, so the seconds from unix_timestamp are multiplied
        // by 1000.
        mysql.update("insert into dmp_active_log (device_id, app_key, company_id, feedback_status, create_time) "
                + "values ('i4-stat', 4011, ?, ?, unix_timestamp(concat(?, ' 12:00:00')) * 1000)", companyId, status, day);
    }

    @Test
    public void statsPageRendersItsView() throws Exception {
        mvc.perform(get("/backend/active/statsPage")).andExpect(forwardedUrl("/WEB-INF/views/backend/active/active_stats.jsp"));
    }

    @Test
    public void statsCountsFeedbackSuccessAndFailurePerDayNewestFirst() throws Exception {
        // Only company 4011 rows between 20200101 and 20200103 should count. The company 4012 row
        // on the 3rd and the row on the 4th fall outside the filter.
        log("2020-01-01", 4011, 0);
        log("2020-01-01", 4011, 1);
        log("2020-01-01", 4011, -1);
        log("2020-01-03", 4011, 0);
        log("2020-01-03", 4012, 1);
        log("2020-01-04", 4011, 1);
        String body = mvc.perform(get("/backend/active/stats").accept(MediaType.APPLICATION_JSON).param("appKey", "4011")
                .param("companyId", "4011").param("startDate", "20200101").param("endDate", "20200103"))
                .andReturn().getResponse().getContentAsString();
        // Days come newest first. 20200102 has no log yet appears with zero counts. The three logs
        // of the 1st give feedbackCount 3, with one success and one failure. companyId is 0 in
        // every entry, even though the request filtered by company 4011.
        assertEquals("[{\"callbackFailCount\":0,\"callbackSuccCount\":1,\"companyId\":0,\"date\":\"20200103\",\"feedbackCount\":1},"
                + "{\"callbackFailCount\":0,\"callbackSuccCount\":0,\"companyId\":0,\"date\":\"20200102\",\"feedbackCount\":0},"
                + "{\"callbackFailCount\":1,\"callbackSuccCount\":1,\"companyId\":0,\"date\":\"20200101\",\"feedbackCount\":3}]", body);
    }
}
