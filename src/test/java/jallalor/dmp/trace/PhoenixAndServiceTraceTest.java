package jallalor.dmp.trace;

import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import jallalor.dmp.WebTestBase;

/** J46 (in part): PhoenixAccessTrace and ServiceTrace log the timing of Phoenix DAO and stat service calls, and their errors. */
public class PhoenixAndServiceTraceTest extends WebTestBase {

    @Test
    public void phoenixAndServiceCallsAreTimedAndErrorsLogged() throws Exception {
        List<String> lines = captureLog("PhoenixTracker", "monitorLogger");
        getJson("/backend/stat/upgrade/detail?date=20140615&appKey=6146");
        try {
            getJson("/api/query/card/retain?cid=c6146&start_date=20140615&end_date=20140615&type=bad");
        } catch (Exception expected) {
            // the bad type fails the request; the service trace logs it
        }
        assertTrue(lines.toString(), lines.stream().anyMatch(l -> l.matches(
                "PhoenixTracker INFO Phoenix access track! .*AppUpgradeDaoPhoenixImpl.getAppUpgradeListByDate exec cost time \\(\\d+\\)ms")));
        assertTrue(lines.toString(), lines.stream().anyMatch(l -> l.matches(
                "monitorLogger INFO .*AppUpgradeService.getAppUpgradeDetails with exec cost time \\(\\d+\\)ms")));
        assertTrue(lines.toString(), lines.stream().anyMatch(l -> l.startsWith(
                "monitorLogger ERROR jallalor.dmp.stat.service.TimelineCardRetainService . method{query} exec error!")));
    }
}
