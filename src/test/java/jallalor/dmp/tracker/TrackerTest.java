/*
 * Writes rows into index_api_tracker and node_api_tracker with hbasePut and reads them back
 * through the tracker pages. Index rows are keyed by device id, a dot and seconds, and carry
 * app_ts in milliseconds. Node rows are keyed by request id, node type and milliseconds. The test
 * checks that the meta search returns only the request inside the time window, and that a
 * request's nodes come back in request-time order although they were written in reverse.
 */
package jallalor.dmp.tracker;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;

import java.util.List;

import org.apache.hadoop.hbase.client.Put;
import org.apache.hadoop.hbase.util.Bytes;
import org.joda.time.DateTime;
import org.junit.Test;

import com.alibaba.fastjson.JSON;

import jallalor.dmp.WebTestBase;
import jallalor.dmp.tracker.domain.TrackerNode;

/** J43: a device's request metas (index_api_tracker range scan) and one request's node chain (node_api_tracker). */
public class TrackerTest extends WebTestBase {

    /**
     * Column family used by every cell written here.
     */
    private static final byte[] T = Bytes.toBytes("T");

    private void putIndex(long seconds, String requestId) throws Exception {
        // The row key uses seconds while app_ts stores the same instant in milliseconds, seconds *
        // 1000.
        hbasePut("index_api_tracker", new Put(Bytes.toBytes("i5dev." + seconds)).addColumn(T, Bytes.toBytes("request_id"),
                Bytes.toBytes(requestId)).addColumn(T, Bytes.toBytes("app_ts"), Bytes.toBytes(seconds * 1000))
                .addColumn(T, Bytes.toBytes("url"), Bytes.toBytes("/i5/" + requestId)));
    }

    private void putNode(String type, long ms) throws Exception {
        hbasePut("node_api_tracker", new Put(Bytes.toBytes("i5rq1." + type + "." + ms)).addColumn(T, Bytes.toBytes("request_id"),
                Bytes.toBytes("i5rq1")).addColumn(T, Bytes.toBytes("node_type"), Bytes.toBytes(type))
                .addColumn(T, Bytes.toBytes("request_ts"), Bytes.toBytes(ms)));
    }

    @Test
    public void metasInTheTimeRangeAndTheChainOrderedClientNginxTomcat() throws Exception {
        // 10:00 on that day in the JVM's default time zone, in seconds; the expected requestTime
        // text below is in the same zone.
        long tenOClock = new DateTime(2015, 1, 2, 10, 0).getMillis() / 1000;
        putIndex(tenOClock, "i5rq1");
        // Two hours later, at 12:00, outside the 09:00 to 11:00 window, so only i5rq1 is returned.
        putIndex(tenOClock + 7200, "i5rq2");
        // Nodes are written newest first, with two client rows, so the expected chain runs 5, 10,
        // 20, 30 ms after the hour.
        putNode("tomcat", tenOClock * 1000 + 30);
        putNode("nginx", tenOClock * 1000 + 20);
        putNode("client", tenOClock * 1000 + 10);
        putNode("client", tenOClock * 1000 + 5);
        mvc.perform(get("/backend/stat/tracker/search")).andExpect(forwardedUrl("/WEB-INF/views/backend/stat/tracker_metas.jsp"));

        // The expected value is written in fastjson's lenient syntax with unquoted keys; parsing
        // both sides compares content, not text.
        assertEquals(JSON.parse("[{requestId:'i5rq1',appTimeStamp:" + tenOClock * 1000 + ",url:'/i5/i5rq1',requestTime:'2015-01-02 10:00:00'}]"),
                JSON.parse(getJson("/backend/stat/tracker/metas?deviceId=i5dev&startTime=2015-01-02 09:00:00&endTime=2015-01-02 11:00:00")));

        @SuppressWarnings("unchecked")
        List<TrackerNode> chain = (List<TrackerNode>) mvc.perform(get("/backend/stat/tracker/nodes?requestId=i5rq1"))
                .andExpect(forwardedUrl("/WEB-INF/views/backend/stat/tracker_nodes.jsp")).andReturn().getModelAndView().getModel().get("list");
        // All four nodes come back, both client rows included, since each has its own row key.
        assertEquals(4, chain.size());
        long[] times = {5, 10, 20, 30};
        for (int i = 0; i < 4; i++) {
            assertEquals(tenOClock * 1000 + times[i], chain.get(i).getRequestTime());
        }
        // Third by time, at +20 ms.
        assertEquals("nginx", chain.get(2).getNodeType());
    }
}
