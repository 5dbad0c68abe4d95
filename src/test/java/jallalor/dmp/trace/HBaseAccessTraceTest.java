package jallalor.dmp.trace;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;

import jallalor.dmp.WebTestBase;

/** J46 (HBase part): HBaseAccessTrace logs the time of every stat.dao.hbase call, and errors without swallowing them. */
public class HBaseAccessTraceTest extends WebTestBase {

    @Test
    public void timingsAndErrorsGoToTheHBaseTrackerLog() throws Exception {
        List<String> lines = new CopyOnWriteArrayList<>();
        AppenderSkeleton appender = new AppenderSkeleton() {
            protected void append(LoggingEvent event) { lines.add(event.getLevel() + " " + event.getRenderedMessage()); }
            public void close() { }
            public boolean requiresLayout() { return false; }
        };
        Logger tracker = Logger.getLogger("HBaseTracker");
        tracker.addAppender(appender);
        try {
            getJson("/api/inner/item/stat/total?id=5280&md=5281");
            try {
                getJson("/backend/stat/ad/pos/trend?appKey=i5app&pos=&startDate=20150208&endDate=20150210");
                fail("the DAO's error must reach the caller");
            } catch (Exception e) {
                assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof IllegalArgumentException);
            }
        } finally {
            tracker.removeAppender(appender);
        }
        assertTrue(lines.toString(), lines.stream().anyMatch(l -> l.matches(
                "INFO HBase access track! jallalor\\.dmp\\.stat\\.dao\\.hbase\\.AdsLogItemPvNdDao\\.get exec cost time \\(\\d+\\)ms")));
        assertTrue(lines.toString(), lines.contains("ERROR HBase access error! jallalor.dmp.stat.dao.hbase.AdsDmpAdPosition1dDao.getTrendData"
                + " exec error! message:java.lang.IllegalArgumentException: positionKey can't empty!"));
        assertTrue(lines.toString(), lines.stream().anyMatch(l -> l.startsWith("INFO HBase access track! jallalor.dmp.stat.dao.hbase.AdsDmpAdPosition1dDao.getTrendData")));
    }
}
