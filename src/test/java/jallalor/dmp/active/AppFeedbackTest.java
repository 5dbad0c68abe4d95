/*
 * Exercises the token endpoint, the feedback endpoint and FeedbackTracker end to end against the
 * real Redis servers. Requests are built the way apps build them: a JSON report is signed with
 * MD5, encrypted with DESede and hex-encoded into the v parameter. The feedback path writes to two
 * Redis lists: an event queue of msgpack-encoded AppFeedback objects and a callback queue of
 * msgpack-encoded strings. clean removes only the app key 4007 entries and leaves any others in
 * place. Identity keys decide whether a device counts as already known.
 */
package jallalor.dmp.active;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.msgpack.MessagePack;
import org.springframework.http.MediaType;

import com.alibaba.fastjson.JSONObject;

import jallalor.dmp.WebTestBase;
import jallalor.dmp.codec.HexUtils;
import jallalor.dmp.feedback.domain.AppFeedback;
import jallalor.dmp.feedback.service.FeedbackTracker;
import jallalor.libs.util.MD5;
import jallalor.redis.JallalorRedisTemplate;
import redis.clients.jedis.Jedis;

/** J6 (GET /get/token), J7 (POST /api/app/feedback) and J10 (FeedbackTracker.trace), app key 4007. */
public class AppFeedbackTest extends WebTestBase {
    /**
     * Names of the two lists the feedback endpoint pushes to. Entries are told apart by app key
     * because the lists may hold other apps' items.
     */
    private static final byte[] EVENTS = "dmp.active.event.queue".getBytes();
    private static final byte[] CALLBACKS = "dmp.active.callback.queue".getBytes();
    /**
     * Decodes the list items, which are msgpack bytes rather than plain text.
     */
    private final MessagePack msgpack = new MessagePack();

    @Resource
    private JallalorRedisTemplate jallalorRedisTemplate;
    /**
     * A separate template for the identity keys. The presence of dmp.identity.{appKey}.{device}
     * there marks a device as known.
     */
    @Resource
    private JallalorRedisTemplate identityRedisTemplate;
    @Resource
    private FeedbackTracker feedbackTracker;

    @Before
    @After
    public void clean() throws Exception {
        // lrange with 0 to -1 reads the whole list, and lrem with count 0 removes every copy of a
        // matching item, so duplicates from repeated runs are removed as well.
        try (Jedis main = jallalorRedisTemplate.getResource(); Jedis identity = identityRedisTemplate.getResource()) {
            main.del("dmp.token.4007.i4-tok");
            identity.del("dmp.identity.4007.i4-known");
            for (byte[] item : main.lrange(EVENTS, 0, -1)) {
                if (msgpack.read(item, AppFeedback.class).getAppId() == 4007) {
                    main.lrem(EVENTS, 0, item);
                }
            }
            for (byte[] item : main.lrange(CALLBACKS, 0, -1)) {
                // Callback items have the form device.appKey.appType, so the .4007. segment
                // selects this app's entries.
                if (msgpack.read(item, String.class).contains(".4007.")) {
                    main.lrem(CALLBACKS, 0, item);
                }
            }
        }
    }

    /** What an app sends as v: hex of DESede/ECB/PKCS5 with the desede.key of dmp.properties. */
    private static String encrypt(String json) throws Exception {
        // ECB needs no IV, so the hex text alone is everything the server has to decrypt.
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DESede")
                .generateSecret(new DESedeKeySpec("dmp-local-desede-key-24b".getBytes(StandardCharsets.UTF_8))));
        return HexUtils.byte2hex(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8)));
    }

    private static String report(String devId, String uuid, String sign, String extra) {
        // Without an explicit sign, the valid one is computed as the MD5 of devId, mac, appId,
        // appType and convTime concatenated in that order, matching the fixed values in the JSON.
        // Passing a sign overrides this so that rejection can be tested.
        sign = sign != null ? sign : MD5.Instance.encode2String(devId + "m1" + 4007 + "android" + 1500000000L);
        // extra is spliced in raw before the closing brace, so when it is not empty it must begin
        // with a comma.
        return "{\"devId\":\"" + devId + "\",\"appType\":\"android\",\"mac\":\"m1\",\"appId\":4007,\"convTime\":1500000000,"
                + "\"uuid\":\"" + uuid + "\",\"sign\":\"" + sign + "\",\"channel\":\"i4ch\"" + extra + "}";
    }

    /** "ret msg" of the reply. */
    private String feedback(String v) throws Exception {
        JSONObject reply = JSONObject.parseObject(mvc.perform(post("/api/app/feedback").param("v", v)
                .accept(MediaType.APPLICATION_JSON)).andReturn().getResponse().getContentAsString());
        return reply.getIntValue("ret") + " " + reply.getString("msg");
    }

    private JSONObject token(String v) throws Exception {
        return JSONObject.parseObject(mvc.perform(get("/get/token").param("v", v).accept(MediaType.APPLICATION_JSON))
                .andReturn().getResponse().getContentAsString());
    }

    @Test
    public void tokenIsIssuedAndStoredForADay() throws Exception {
        String v = encrypt("{\"app_key\":4007,\"device_id\":\"i4-tok\",\"mac\":\"m1\"}");
        String first = token(v).getJSONObject("data").getString("token");
        JSONObject reply = token(v);
        assertEquals(0, reply.getIntValue("status"));
        try (Jedis jedis = jallalorRedisTemplate.getResource()) {
            // a repeated request replaces the token: the one issued last is stored
            assertTrue(!first.equals(reply.getJSONObject("data").getString("token")));
            assertEquals(jedis.get("dmp.token.4007.i4-tok"), reply.getJSONObject("data").getString("token"));
            // The TTL must exceed 86,000,000 ms, just under the 86,400,000 in a day, which leaves
            // room for the time the two requests took.
            assertTrue(jedis.pttl("dmp.token.4007.i4-tok") > 86_000_000L);
        }
        // Valid hex that does not decrypt gets the generic server error message, not a
        // decrypt-specific one.
        assertEquals("Server error.", token("0A0B").getString("msg"));
    }

    @Test
    public void feedbackOfANewDeviceIsQueuedForTheWorkers() throws Exception {
        // The first report carries an event and a token; the second carries neither.
        assertEquals("0 ok", feedback(encrypt(report("i4-new", "u1", null, ",\"event\":\"start\",\"token\":\"t1\""))));
        assertEquals("0 ok", feedback(encrypt(report("i4-noevent", "u1", null, ""))));
        List<String> events = new ArrayList<>();
        List<String> callbacks = new ArrayList<>();
        try (Jedis jedis = jallalorRedisTemplate.getResource()) {
            for (byte[] item : jedis.lrange(EVENTS, 0, -1)) {
                AppFeedback f = msgpack.read(item, AppFeedback.class);
                if (f.getAppId() == 4007) {
                    events.add(f.getDevId() + "/" + f.getToken());
                }
            }
            for (byte[] item : jedis.lrange(CALLBACKS, 0, -1)) {
                callbacks.add(msgpack.read(item, String.class));
            }
        }
        // Only the report with an event reaches the event queue, while both devices appear in the
        // callback queue.
        assertEquals("[i4-new/t1]", events.toString());
        assertTrue(callbacks.toString(), callbacks.contains("i4-new.4007.android") && callbacks.contains("i4-noevent.4007.android"));
    }

    @Test
    public void badReportsAnswerTheirMessagesAndKnownDevicesAreNotQueued() throws Exception {
        // Each report fails at a different step: v that does not decrypt, a wrong sign, and an
        // empty uuid with a correct sign.
        assertEquals("1 data decrypt error", feedback("0A0B"));
        assertEquals("1 data invalid sign error", feedback(encrypt(report("i4-x", "u1", "bad", ""))));
        assertEquals("1 not found param", feedback(encrypt(report("i4-x", "", null, ""))));
        try (Jedis main = jallalorRedisTemplate.getResource(); Jedis identity = identityRedisTemplate.getResource()) {
            // The device is marked known before it reports, so its report is answered ok yet adds
            // no callback entry.
            identity.set("dmp.identity.4007.i4-known", "1");
            assertEquals("0 ok", feedback(encrypt(report("i4-known", "u1", null, ",\"event\":\"start\",\"token\":\"t1\""))));
            for (byte[] item : main.lrange(CALLBACKS, 0, -1)) {
                assertTrue(!msgpack.read(item, String.class).startsWith("i4-known."));
            }
        }
    }

    @Test
    public void traceWritesEachReportLineToTheFeedbackLogger() throws Exception {
        // captureLog returns the live list, so lines logged later by trace() show up in it. The
        // appender is removed after the test.
        List<String> lines = captureLog("feedbackLogger");
        try (Jedis identity = identityRedisTemplate.getResource()) {
            identity.set("dmp.identity.4007.i4-known", "1");
        }
        // The reply is not checked here; only the traced line matters.
        feedback(encrypt(report("i4-known", "i4-trace-uuid", null, "")));
        feedbackTracker.trace();
        // The expected fields are tab-separated: uuid, devId, mac, 0, appId, appType, convTime and
        // channel. The trailing tab allows further fields that are not matched.
        assertTrue(lines.toString(), lines.toString().contains("i4-trace-uuid\ti4-known\tm1\t0\t4007\tandroid\t1500000000\ti4ch\t"));
    }
}
