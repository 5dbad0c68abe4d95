/*
 * Checks three simple backend routes through MockMvc. The main page forwards to its view. Logout
 * invalidates the session passed in and redirects to the CAS logout URL with the site root as the
 * service. The two mall pages each forward to their views.
 */
package jallalor.dmp.web;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import jallalor.dmp.WebTestBase;

/** J1 (landing page, logout) and J45 (mall pages). */
public class BackendShellTest extends WebTestBase {

    @Test
    public void mainPageRendersItsView() throws Exception {
        mvc.perform(get("/backend/main")).andExpect(status().isOk()).andExpect(forwardedUrl("/WEB-INF/views/backend/main.jsp"));
    }

    @Test
    public void logoutEndsTheSessionAndRedirectsToCas() throws Exception {
        // A session held by the test, so it can be checked for invalidation after the request.
        MockHttpSession session = new MockHttpSession();
        // The service parameter sends the user back to the site root after the CAS logout.
        mvc.perform(get("/backend/logout").session(session))
                .andExpect(redirectedUrl("http://127.0.0.1:8080/cas/logout?service=http://127.0.0.1:8080/"));
        assertTrue(session.isInvalid());
    }

    @Test
    public void mallPagesRender() throws Exception {
        // Both mall routes are plain forwards to JSPs of the same name.
        mvc.perform(get("/backend/mall/order")).andExpect(forwardedUrl("/WEB-INF/views/backend/mall/order.jsp"));
        mvc.perform(get("/backend/mall/trades")).andExpect(forwardedUrl("/WEB-INF/views/backend/mall/trades.jsp"));
    }
}
