/*
 * Drives GET /cooperate/up end to end: each request carries app_type, company_id and d, an
 * AES-encrypted JSON payload with an MD5 sign, and the response is a ret/msg JSON. A seeded
 * company row supplies the secret key that decrypts d and the session TTL that sets how long the
 * activation log bean lives in Redis. Tests check the stored MySQL row and Redis bean, the default
 * TTL when session_ttl is NULL, refusal of devices already known from a stored log or from the
 * identity Redis, and each refusal message for malformed input.
 */
package jallalor.dmp.active;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import java.net.URLEncoder;
import java.util.Map;

import javax.annotation.Resource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.msgpack.MessagePack;
import org.springframework.http.MediaType;

import jallalor.dmp.WebTestBase;
import jallalor.dmp.active.domain.ActiveLog;
import jallalor.dmp.codec.AESUtils;
import jallalor.libs.util.MD5;
import jallalor.redis.JallalorRedisTemplate;
import redis.clients.jedis.Jedis;

/** J5: GET /cooperate/up behind CooperateInterceptor (company 4005, app key 4005). */
public class CooperateUpTest extends WebTestBase {
    /**
     * Serves both as the seeded companies' secret_key and as the AES key in d(); the two must
     * match for a payload to decrypt.
     */
    private static final String KEY = "00112233445566778899AABBCCDDEEFF";
    /**
     * The Java literal \\. puts a backslash before the dot, so the Redis key is literally
     * dmp.active.log.bean.4005\.<device>; the 4005 is the payload's app key, not the company id.
     */
    private static final String BEAN = "dmp.active.log.bean.4005\\.";

    @Resource
    private JallalorRedisTemplate jallalorRedisTemplate;
    /**
     * A second template for the identity store, where a dmp.identity.<app>.<device> key marks a
     * device as already known.
     */
    @Resource
    private JallalorRedisTemplate identityRedisTemplate;

    @Before
    @After
    public void clean() {
        mysql.update("delete from dmp_active_log where app_key = 4005");
        mysql.update("delete from dmp_active_company where id in (4005, 4015)");
        try (Jedis main = jallalorRedisTemplate.getResource(); Jedis identity = identityRedisTemplate.getResource()) {
            main.hdel("dmp.active.company.bean", "4005", "4015");
            main.del(BEAN + "i4-up", BEAN + "i4-known");
            identity.del("dmp.identity.4005.i4-known");
        }
    }

    private String up(String appType, String companyId, String d) throws Exception {
        return mvc.perform(get("/cooperate/up").accept(MediaType.APPLICATION_JSON)
                .param("app_type", appType).param("company_id", companyId).param("d", d))
                .andReturn().getResponse().getContentAsString();
    }

    /**
     * A null sign computes the valid one; any other value gives a payload that decrypts but fails
     * the sign check. The sign is the MD5 of the URL-encoded source, so device i4-up signs
     * device_id%3Di4-up%26appkey%3D4005%26channel_id%3Di4ch, with = and & percent-encoded.
     */
    private static String d(String deviceId, String sign) throws Exception {
        String src = "device_id=" + deviceId + "&appkey=4005&channel_id=i4ch";
        sign = sign != null ? sign : MD5.Instance.encode2String(URLEncoder.encode(src, "UTF-8"));
        return AESUtils.encrypt("{\"device_id\":\"" + deviceId + "\",\"appkey\":4005,\"channel_id\":\"i4ch\",\"sign\":\"" + sign + "\"}", KEY);
    }

    private void seedCompany() {
        seedCompany(4005, 2);
    }

    /**
     * Every seeded company shares KEY, so d() payloads work for either id; a null sessionTtl
     * writes SQL NULL.
     */
    private void seedCompany(long id, Integer sessionTtl) {
        mysql.update("insert into dmp_active_company (id, name, secret_key, feedback_url, session_ttl, create_time) "
                + "values (?, 'i4-partner', ?, 'http://127.0.0.1:1/cb', ?, 0)", id, KEY, sessionTtl);
    }

    @Test
    public void upStoresTheActivationLogInMysqlAndRedis() throws Exception {
        seedCompany();
        assertEquals("{\"ret\":0,\"msg\":\"success.\"}", up("android", "4005", d("i4-up", null)));

        Map<String, Object> row = mysql.queryForMap("select * from dmp_active_log where app_key = 4005");
        // Joins the columns into one string so a single assert reports them all; feedback_status
        // -1 is what a freshly stored log carries.
        assertEquals("i4-up/android/4005/i4ch/-1", row.get("device_id") + "/" + row.get("app_type") + "/"
                + row.get("company_id") + "/" + row.get("channel_id") + "/" + row.get("feedback_status"));
        try (Jedis jedis = jallalorRedisTemplate.getResource()) {
            ActiveLog cached = new MessagePack().read(jedis.get((BEAN + "i4-up").getBytes()), ActiveLog.class);
            assertEquals(((Number) row.get("id")).longValue(), cached.getId().longValue());
            long ttl = jedis.pttl(BEAN + "i4-up");
            // With session_ttl 2 the bean starts at 7,200,000 ms, so its remaining PTTL must be
            // above one hour and at most two; storing the value as seconds or minutes would fail
            // this.
            assertTrue("session_ttl is hours: " + ttl, ttl > 3_600_000L && ttl <= 7_200_000L);
        }
    }

    @Test
    public void aCompanyWithoutSessionTtlKeepsTheLogForTheDefault24Hours() throws Exception {
        // an empty "Session TTL" field on the company form stores NULL
        seedCompany(4015, null);
        // The payload still carries app key 4005, so the bean lands under the same BEAN key as in
        // the first test and clean() removes it.
        assertEquals("{\"ret\":0,\"msg\":\"success.\"}", up("android", "4015", d("i4-up", null)));
        try (Jedis jedis = jallalorRedisTemplate.getResource()) {
            long ttl = jedis.pttl(BEAN + "i4-up");
            // The remaining TTL must fall within the 24th hour: above 82,800,000 ms and at most
            // 86,400,000 ms.
            assertTrue("24 hours: " + ttl, ttl > 23 * 3_600_000L && ttl <= 24 * 3_600_000L);
        }
    }

    @Test
    public void knownDevicesAreNotStoredAgain() throws Exception {
        seedCompany();
        up("ios", "4005", d("i4-up", null));
        // The repeat is refused because the first call already stored this device.
        assertEquals("{\"ret\":1,\"msg\":\"device_id exists!\"}", up("ios", "4005", d("i4-up", null)));
        try (Jedis identity = identityRedisTemplate.getResource()) {
            identity.set("dmp.identity.4005.i4-known", "1");
        }
        // A key in the identity Redis alone is enough to refuse a device that never called up
        // before.
        assertEquals("{\"ret\":1,\"msg\":\"device_id exists!\"}", up("ios", "4005", d("i4-known", null)));
        // Only the first i4-up call wrote a row.
        assertEquals(Integer.valueOf(1), mysql.queryForObject("select count(*) from dmp_active_log where app_key = 4005", Integer.class));
    }

    @Test
    public void interceptorRefusesBadRequests() throws Exception {
        seedCompany();
        // Each request breaks exactly one input: an upper-case app type, a company id with no row,
        // a blank d, a d that is not a valid ciphertext, and a wrong sign; none of them may store
        // a log.
        assertEquals("{\"ret\":2,\"msg\":\"Invalid app type.\"}", up("IOS", "4005", d("i4-up", null)));
        assertEquals("{\"ret\":2,\"msg\":\"Invalid company id.\"}", up("ios", "4999", d("i4-up", null)));
        assertEquals("{\"ret\":2,\"msg\":\"d is null.\"}", up("ios", "4005", " "));
        assertEquals("{\"ret\":2,\"msg\":\"d format error.\"}", up("ios", "4005", "0A0B"));
        assertEquals("{\"ret\":2,\"msg\":\"d sign error.\"}", up("ios", "4005", d("i4-up", "deadbeef")));
        assertEquals(Integer.valueOf(0), mysql.queryForObject("select count(*) from dmp_active_log where app_key = 4005", Integer.class));
    }
}
