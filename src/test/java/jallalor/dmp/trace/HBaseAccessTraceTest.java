/*
 * Checks the HBaseTracker log around two requests: one whose HBase DAO call succeeds and one whose
 * DAO call throws. The failing request must still fail for the caller, with the DAO's
 * IllegalArgumentException as the cause. The log must hold an error line for that call and a
 * timing line for both calls.
 */
package jallalor.dmp.trace;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;

import org.junit.Test;

import jallalor.dmp.WebTestBase;

/** J46 (HBase part): HBaseAccessTrace logs the time of every stat.dao.hbase call, and errors without swallowing them. */
public class HBaseAccessTraceTest extends WebTestBase {

    @Test
    public void timingsAndErrorsGoToTheHBaseTrackerLog() throws Exception {
        List<String> lines = captureLog("HBaseTracker");
        // A stat read expected to be served by AdsLogItemPvNdDao.get.
        getJson("/api/inner/item/stat/total?id=5280&md=5281");
        try {
            // pos is left empty, so the DAO refuses the empty position key.
            getJson("/backend/stat/ad/pos/trend?appKey=i5app&pos=&startDate=20150208&endDate=20150210");
            fail("the DAO's error must reach the caller");
        } catch (Exception e) {
            assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof IllegalArgumentException);
        }
        assertTrue(lines.toString(), lines.stream().anyMatch(l -> l.matches(
                "HBaseTracker INFO HBase access track! jallalor\\.dmp\\.stat\\.dao\\.hbase\\.AdsLogItemPvNdDao\\.get exec cost time \\(\\d+\\)ms")));
        // The error line puts the exception's toString after message:.
        assertTrue(lines.toString(), lines.contains("HBaseTracker ERROR HBase access error! jallalor.dmp.stat.dao.hbase.AdsDmpAdPosition1dDao.getTrendData"
                + " exec error! message:java.lang.IllegalArgumentException: positionKey can't empty!"));
        // A timing line is written for the failing call as well.
        assertTrue(lines.toString(), lines.stream().anyMatch(l -> l.startsWith("HBaseTracker INFO HBase access track! jallalor.dmp.stat.dao.hbase.AdsDmpAdPosition1dDao.getTrendData")));
    }
}
