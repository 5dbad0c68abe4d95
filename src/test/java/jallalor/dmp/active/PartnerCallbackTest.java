/*
 * Runs the company feedback-URL test endpoint, FeedbackWork and GdtActiveCallbackWork against two
 * local HTTP receivers that record each request path and query in CALLS and answer with a JSON
 * ret. FeedbackWork tests seed an activation log row, its Redis bean, a stored token and a queued
 * AppFeedback event, then check which call was made and how feedback_status and the bean changed.
 * GdtActiveCallbackWork tests push device.app.type entries onto the callback queue and check the
 * URL, the XOR-and-Base64 v parameter with its MD5 sign, and requeueing on refusal.
 */
package jallalor.dmp.active;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Resource;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.msgpack.MessagePack;
import org.springframework.http.MediaType;

import com.sun.net.httpserver.HttpServer;

import jallalor.dmp.WebTestBase;
import jallalor.dmp.active.domain.ActiveLog;
import jallalor.dmp.active.service.FeedbackWork;
import jallalor.dmp.feedback.domain.AppFeedback;
import jallalor.dmp.feedback.service.GdtActiveCallbackWork;
import jallalor.libs.util.MD5;
import jallalor.redis.JallalorRedisTemplate;
import redis.clients.jedis.Jedis;

/**
 * J3 (feedback URL test), J8 (FeedbackWork: partner callback) and J9 (GdtActiveCallbackWork: GDT callback),
 * against local receivers: the partner on a free port (it answers ret 1 for devices named *-fail), GDT on the
 * port of gdt.properties (ret 1 while gdtRefuses is set). App key and company 4008.
 */
public class PartnerCallbackTest extends WebTestBase {
    /**
     * Handler threads of both servers append while the test thread reads, hence a copy-on-write
     * list.
     */
    private static final List<String> CALLS = new CopyOnWriteArrayList<>();
    private static HttpServer partner;
    private static HttpServer gdt;
    /**
     * volatile because the test thread sets it while a server handler thread reads it.
     */
    private static volatile boolean gdtRefuses;
    private final MessagePack msgpack = new MessagePack();

    @Resource
    private JallalorRedisTemplate jallalorRedisTemplate;
    @Resource
    private FeedbackWork feedbackWork;
    @Resource
    private GdtActiveCallbackWork gdtActiveCallbackWork;

    @BeforeClass
    public static void startReceivers() throws Exception {
        partner = receiver(0);
        gdt = receiver(18090);
    }

    private static HttpServer receiver(int port) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // Both servers share this handler: a call is recorded as raw path, ?, raw query ("null"
        // when there is none), and any call containing -fail, on either server, gets ret 1.
        server.createContext("/", exchange -> {
            String call = exchange.getRequestURI().getRawPath() + "?" + exchange.getRequestURI().getRawQuery();
            CALLS.add(call);
            byte[] body = (call.contains("-fail") || gdtRefuses ? "{\"ret\":1}" : "{\"ret\":0,\"msg\":\"i4-ok\"}").getBytes();
            // Sending the exact body length makes the response fixed-length, so the client reads
            // it without waiting for the connection to close.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    @AfterClass
    public static void stopReceivers() {
        // stop(0) closes the servers without waiting for open exchanges.
        partner.stop(0);
        gdt.stop(0);
    }

    @Before
    @After
    public void clean() {
        CALLS.clear();
        mysql.update("delete from dmp_active_log where app_key = 4008");
        mysql.update("delete from dmp_active_company where id = 4008");
        try (Jedis jedis = jallalorRedisTemplate.getResource()) {
            jedis.hdel("dmp.active.company.bean", "4008");
            // Keys for every device any test seeds: its stored token and its activation log bean.
            for (String dev : new String[] {"i4-cb", "i4-cb-fail", "i4-badtoken"}) {
                jedis.del("dmp.token.4008." + dev, "dmp.active.log.bean.4008\\." + dev);
            }
        }
    }

    private String partnerUrl() {
        // Port 0 let the system pick the port, so it is read back from the bound address.
        return "http://127.0.0.1:" + partner.getAddress().getPort() + "/partner/cb";
    }

    @Test
    public void feedbackUrlTestReturnsThePartnerReply() throws Exception {
        String body = mvc.perform(post("/backend/active/company/feedback/test").accept(MediaType.APPLICATION_JSON)
                .param("feedbackUrl", partnerUrl() + "?k=1").param("appType", "ios").param("deviceId", "i4-t").param("appKey", "4008"))
                .andReturn().getResponse().getContentAsString();
        assertEquals("{\"ret\":0,\"msg\":\"i4-ok\"}", body);
        // The endpoint appended app_key, app_type and device_id after the URL's own k=1, joined
        // with &, and relayed the receiver's body unchanged.
        assertEquals("[/partner/cb?k=1&app_key=4008&app_type=ios&device_id=i4-t]", CALLS.toString());
    }

    /** An activation log (MySQL row + Redis bean), the device's token and its event on the queue. */
    private long seed(String dev, String token) throws Exception {
        // feedback_status -1 marks a log whose callback has not run; the tests expect 0 after a
        // successful call and 1 after a refused one.
        mysql.update("insert into dmp_active_log (device_id, app_key, app_type, company_id, channel_id, feedback_status, create_time, update_time) "
                + "values (?, 4008, 'android', 4008, 'c', -1, 0, 0)", dev);
        long id = mysql.queryForObject("select id from dmp_active_log where device_id = ? and app_key = 4008", Long.class, dev);
        // The bean carries the row's generated id so the bean and the row describe the same log.
        ActiveLog log = new ActiveLog(dev, 4008, "android", 4008L, "c", -1, 0, 0, null);
        log.setId(id);
        AppFeedback event = new AppFeedback();
        event.setDevId(dev);
        event.setAppId(4008);
        event.setToken(token);
        event.setEvent("start");
        try (Jedis jedis = jallalorRedisTemplate.getResource()) {
            jedis.set(("dmp.active.log.bean.4008\\." + dev).getBytes(), msgpack.write(log));
            // The stored token is always TOKEN-<dev>; the event's own token is what each test
            // varies.
            jedis.set("dmp.token.4008." + dev, "TOKEN-" + dev);
            // Bytes in and out because the queue holds MessagePack-encoded AppFeedback objects.
            jedis.lpush("dmp.active.event.queue".getBytes(), msgpack.write(event));
        }
        return id;
    }

    private Integer status(long id) {
        return mysql.queryForObject("select feedback_status from dmp_active_log where id = ?", Integer.class, id);
    }

    @Test
    public void feedbackWorkCallsThePartnerAndRecordsSuccess() throws Exception {
        mysql.update("insert into dmp_active_company (id, name, secret_key, feedback_url, session_ttl, create_time) values (4008, 'i4', 'k', ?, 1, 0)", partnerUrl());
        long id = seed("i4-cb", "token-i4-cb");
        // The status is polled up to 100 times at 100 ms, about ten seconds, since the callback
        // may finish after execute() returns; doTask() in the next test is checked right after it
        // returns.
        feedbackWork.execute();
        for (int i = 0; i < 100 && status(id) != 0; i++) {
            Thread.sleep(100);
        }
        assertEquals(Integer.valueOf(0), status(id));
        // Event token token-i4-cb matched the stored TOKEN-i4-cb despite the different case, so
        // the partner was called.
        assertEquals("[/partner/cb?app_key=4008&app_type=android&device_id=i4-cb]", CALLS.toString());
        try (Jedis jedis = jallalorRedisTemplate.getResource()) {
            // A successful callback removes the activation bean.
            assertTrue(!jedis.exists("dmp.active.log.bean.4008\\.i4-cb"));
        }
    }

    @Test
    public void aFailedCallbackIsRecordedAndAWrongTokenCallsNobody() throws Exception {
        mysql.update("insert into dmp_active_company (id, name, secret_key, feedback_url, session_ttl, create_time) values (4008, 'i4', 'k', ?, 1, 0)", partnerUrl());
        // The upper-case event token still matches, so the partner is called; -fail in the device
        // name makes the receiver answer ret 1.
        long failed = seed("i4-cb-fail", "TOKEN-I4-CB-FAIL");
        // A token that does not match the stored one means no call is made and the status stays
        // -1.
        long badToken = seed("i4-badtoken", "other");
        feedbackWork.doTask();
        assertEquals(Integer.valueOf(1), status(failed));
        assertEquals(Integer.valueOf(-1), status(badToken));
        assertEquals("[/partner/cb?app_key=4008&app_type=android&device_id=i4-cb-fail]", CALLS.toString());
        try (Jedis jedis = jallalorRedisTemplate.getResource()) {
            // After a refused callback the bean stays in Redis.
            assertTrue(jedis.exists("dmp.active.log.bean.4008\\.i4-cb-fail"));
        }
    }

    /** v of a GDT call = base64(XOR(query + "&sign=" + sign, encrypt key)); returns query + "&sign=" + sign. */
    private static String decrypt(String call) {
        // v is the first query parameter, so its value runs from after v= to the first &. Each
        // decoded char is XORed with the key char at i % 25, the key's length, so char 25 reuses
        // key char 0.
        String xored = new String(Base64.getDecoder().decode(call.substring(call.indexOf("v=") + 2, call.indexOf('&'))), StandardCharsets.UTF_8);
        String key = "dmp-local-gdt-encrypt-key";
        StringBuilder plain = new StringBuilder();
        for (int i = 0; i < xored.length(); i++) {
            plain.append((char) (xored.charAt(i) ^ key.charAt(i % key.length())));
        }
        return plain.toString();
    }

    @Test
    public void gdtWorkCallsTheConversionUrlSignedAndEncrypted() throws Exception {
        try (Jedis jedis = jallalorRedisTemplate.getResource()) {
            // Queue entries are MessagePack strings of device id, app key and app type joined by
            // dots.
            jedis.lpush("dmp.active.callback.queue".getBytes(), msgpack.write("i4-Gdt.1.ios"));
        }
        gdtActiveCallbackWork.execute();
        // Polls for about ten seconds for the receiver to record the call.
        for (int i = 0; i < 100 && CALLS.isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertEquals(1, CALLS.size());
        String call = CALLS.get(0);
        // App 1 maps to path /gdt/100001/conv and advertiser 1000, and the app type is sent in
        // upper case after the encrypted v.
        assertTrue(call, call.startsWith("/gdt/100001/conv?v=")
                && call.endsWith("&conv_type=MOBILEAPP_ACTIVITE&app_type=IOS&advertiser_id=1000"));
        String plain = decrypt(call);
        String query = plain.substring(0, plain.indexOf("&sign="));
        // For ios the muid is the MD5 of the upper-cased device id, i4-Gdt becoming I4-GDT.
        assertTrue(query, query.startsWith("muid=" + MD5.Instance.encode2String("I4-GDT") + "&conv_time="));
        // The expected sign is MD5 of the sign key, GET and the URL-encoded full URL with the
        // plain query, joined by &; it must equal what follows &sign= in the decrypted v.
        String sign = MD5.Instance.encode2String("dmp-local-gdt-sign-key&GET&"
                + URLEncoder.encode("http://127.0.0.1:18090/gdt/100001/conv?" + query, "UTF-8"));
        assertEquals(sign, plain.substring(plain.indexOf("&sign=") + 6));
    }

    @Test
    public void aRefusedGdtCallbackPutsTheDeviceBackOnTheQueue() throws Exception {
        byte[] queue = "dmp.active.callback.queue".getBytes();
        try (Jedis jedis = jallalorRedisTemplate.getResource()) {
            jedis.lpush(queue, msgpack.write("i4-Gdt.1.ios"));
            // The flag is cleared right after doTask so later calls are accepted, and again in
            // finally in case doTask throws.
            gdtRefuses = true;
            gdtActiveCallbackWork.doTask();
            gdtRefuses = false;
            assertEquals(1, CALLS.size());
            // Reads the whole list, then deletes it so the requeued entry cannot reach other
            // tests.
            List<byte[]> queued = jedis.lrange(queue, 0, -1);
            jedis.del(queue);
            assertEquals(1, queued.size());
            // The refused entry was put back unchanged.
            assertEquals("i4-Gdt.1.ios", msgpack.read(queued.get(0), String.class));
        } finally {
            gdtRefuses = false;
        }
    }

    @Test
    public void gdtWorkHashesAndroidIdsInLowerCaseAndSkipsUnmappedApps() throws Exception {
        try (Jedis jedis = jallalorRedisTemplate.getResource()) {
            // The 4008 entry has no app mapping and is skipped; only the app 1 entry produces a
            // call.
            jedis.lpush("dmp.active.callback.queue".getBytes(), msgpack.write("i4-And.4008.android"), msgpack.write("i4-And.1.android"));
        }
        gdtActiveCallbackWork.doTask();
        assertEquals(1, CALLS.size());
        assertTrue(CALLS.get(0), CALLS.get(0).endsWith("&app_type=ANDROID&advertiser_id=1000"));
        // For android the muid hashes the lower-cased id, i4-And becoming i4-and.
        assertTrue(decrypt(CALLS.get(0)).startsWith("muid=" + MD5.Instance.encode2String("i4-and") + "&"));
    }
}
