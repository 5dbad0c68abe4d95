/*
 * Captures the lines of the tagLogger and MysqlTracker loggers during MockMvc requests and checks
 * their format. attach starts capturing before each test. Each captured line begins with the
 * logger name and a space, which linesOf uses to split the lines by logger. The first test checks
 * that two tag writes are audited and a read is not, each naming the session user or Anonymous;
 * the second checks that a page backed by a stat MySQL DAO logs a timing line.
 */
package jallalor.dmp.trace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import jallalor.auth.meta.JallalorUser;
import jallalor.auth.util.SecurityContextUtil;
import jallalor.dmp.WebTestBase;

/** J46 in part: the tagLogger audit line of TagLoggerAop and the MysqlTracker timings of MysqlAccessTrace. */
public class AuditAndTraceLogTest extends WebTestBase {

    /**
     * Lines captured for the current test, from both loggers together.
     */
    private List<String> lines;

    @Before
    public void attach() {
        lines = captureLog("tagLogger", "MysqlTracker");
    }

    @After
    public void detach() {
        // The prefix covers both the seeded dimension and the one added with the -b suffix.
        mysql.update("delete from dmp_tag_dimension where name like 'i3-audit-%'");
    }

    private List<String> linesOf(String logger) {
        return lines.stream().filter(l -> l.startsWith(logger + " ")).collect(Collectors.toList());
    }

    @Test
    public void tagWritesAreAuditedWithTheSessionUserOrAnonymousAndReadsAreNot() throws Exception {
        String name = "i3-audit-" + System.nanoTime();
        mysql.update("insert into dmp_tag_dimension (name, parent) values (?, 0)", name);
        long id = mysql.queryForObject("select id from dmp_tag_dimension where name = ?", Long.class, name);
        MockHttpSession session = new MockHttpSession();
        // Only the first request carries this session, so only its audit line names i3-admin.
        session.setAttribute(SecurityContextUtil.SESSION_USER, new JallalorUser("i3-admin"));

        // An edit, then a read, then an add without a session; exactly two audit lines are
        // expected, in that order.
        mvc.perform(post("/backend/tags/editDimension").session(session).param("id", "" + id).param("desc", "d"));
        mvc.perform(get("/backend/tags/dimension").param("parent", "" + id));
        mvc.perform(post("/backend/tags/addDimension").param("name", name + "-b").param("parent", "" + id));

        List<String> audit = linesOf("tagLogger");
        assertEquals(audit.toString(), 2, audit.size());
        // Escaped regex template in which the two %s take the user name and the service method;
        // the argument appears as the TagDimension class name, an @ and a word-character suffix.
        String line = "tagLogger INFO User %s execute jallalor\\.dmp\\.tags\\.service\\.TagService\\.%s cost \\d+ms, args: jallalor\\.dmp\\.tags\\.meta\\.TagDimension@\\w+;";
        assertTrue(audit.get(0), audit.get(0).matches(String.format(line, "i3-admin", "updateTagDimension")));
        assertTrue(audit.get(1), audit.get(1).matches(String.format(line, "Anonymous", "addTagDimension")));
    }

    @Test
    public void statMysqlDaoCallsAreTimed() throws Exception {
        // This page's request is expected to log a timing line for
        // ProjectTableDaoImpl.listAllProjectTable.
        mvc.perform(get("/backend/manage/pt/overview"));
        assertTrue(lines.toString(), linesOf("MysqlTracker").stream().anyMatch(l -> l.matches(
                "MysqlTracker INFO Mysql access track! jallalor\\.dmp\\.stat\\.dao\\.mysql\\.ProjectTableDaoImpl\\.listAllProjectTable exec cost time \\(\\d+\\)ms")));
    }
}
