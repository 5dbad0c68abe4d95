/*
 * Calls the profile services (V2 and V1) over Hessian the way other systems call them. Self
 * profiles are written to a Redis hash and, through threadTaskExecutor, to an HBase row. A
 * computed profile is returned only when its total tag weight is high enough, and bad input is
 * refused. The @After method first waits for the executor to drain, then deletes the Redis keys
 * and HBase rows for every id in IDS.
 */
package jallalor.dmp.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.List;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.hadoop.hbase.TableName;
import org.apache.hadoop.hbase.client.Connection;
import org.apache.hadoop.hbase.client.ConnectionFactory;
import org.apache.hadoop.hbase.client.Delete;
import org.apache.hadoop.hbase.client.Get;
import org.apache.hadoop.hbase.client.Result;
import org.apache.hadoop.hbase.client.Table;
import org.apache.hadoop.hbase.util.Bytes;
import org.junit.After;
import org.junit.Test;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

import com.google.common.base.Optional;
import com.google.common.collect.Lists;

import jallalor.dmp.WebTestBase;
import jallalor.dmp.profile.meta.SelfUserProfile;
import jallalor.dmp.profile.meta.SsyUserProfile;
import jallalor.dmp.profile.meta.UserProfile;
import jallalor.dmp.profile.meta.UserTag;
import jallalor.esb.meta.RpcResult;
import jallalor.esb.meta.RpcResult.ResultStatus;
import jallalor.libs.util.JallalorDateUtil;
import jallalor.redis.JallalorRedisTemplate;

/** J20: the profile API services called over Hessian, as other systems call them. */
public class ProfileApiHessianTest extends WebTestBase {

    private static final String V2 = "userProfileApiServiceV2", V1 = "userProfileApiService";
    /**
     * Every id the tests write under; clean deletes the Redis keys and HBase rows for each of
     * them.
     */
    private static final String[] IDS = {"i7-api-dev", "i7-api-uid", "i7-api-dev2", "i7-api-thin"};

    @Resource
    private JallalorRedisTemplate profileRedisTemplate;
    @Resource
    private ThreadPoolTaskExecutor threadTaskExecutor;

    @After
    public void clean() throws Throwable {
        // Polls until the executor has no active task and an empty queue, so that a pending HBase
        // write cannot re-create a row after it has been deleted.
        while (threadTaskExecutor.getActiveCount() > 0 || !threadTaskExecutor.getThreadPoolExecutor().getQueue().isEmpty()) {
            Thread.sleep(50);
        }
        // Opens a separate HBase connection from hbaseConf, which the try block closes along with
        // the table.
        try (Connection c = ConnectionFactory.createConnection(hbaseConf);
             Table t = c.getTable(TableName.valueOf("hbase_ods_dmp_user_profile"))) {
            for (String id : IDS) {
                profileRedisTemplate.del("DMP.USER.SELF_PROFILE." + id);
                profileRedisTemplate.del("u.profile." + id);
                t.delete(new Delete(Bytes.toBytes(id)));
            }
        }
    }

    @Test
    public void refreshedSelfProfileLandsInRedisAndHBaseAndReadsBack() throws Throwable {
        // The arguments are the device id, the uid and the platform.
        SelfUserProfile p = new SelfUserProfile("i7-api-dev", "i7-api-uid", "ios");
        p.addInterests(tags(7201L, 7202L));
        RpcResult<?> r = (RpcResult<?>) hessian(V2, "refreshSelfProfile", p);
        assertEquals(ResultStatus.SUCCESS, r.getStatus());
        // The hash is keyed by uid, and interests are stored as tag ids joined by ';'.
        assertEquals("7201;7202", profileRedisTemplate.hgetAll("DMP.USER.SELF_PROFILE.i7-api-uid").get("interests"));

        // Removes interest 7201 and adds base tag 7203, so the reads below expect interests [7202]
        // and base tags [7203].
        hessian(V2, "removeSelfInterests", "i7-api-dev", "i7-api-uid", tags(7201L));
        hessian(V2, "addBaseTags", "i7-api-dev", "i7-api-uid", tags(7203L));
        assertEquals(tags(7202L), ((RpcResult<?>) hessian(V2, "getSelfInterests", "i7-api-dev", "0")).getData());
        // This method returns a Guava Optional directly rather than an RpcResult.
        SelfUserProfile back = ((Optional<SelfUserProfile>) hessian(V2, "getSelfProfileById", "i7-api-dev", "i7-api-uid")).get();
        assertEquals("i7-api-uid", back.getUid());
        assertEquals(tags(7203L), back.getBaseTags());

        clean(); // waits for the threadTaskExecutor's HBase writes first
        p.refreshTags();
        hessian(V2, "refreshSelfProfile", p);
        try (Connection c = ConnectionFactory.createConnection(hbaseConf);
             Table t = c.getTable(TableName.valueOf("hbase_ods_dmp_user_profile"))) {
            Result row = t.get(new Get(Bytes.toBytes("i7-api-uid")));
            // The HBase write happens asynchronously, so the get is retried up to 100 times, 100
            // ms apart (about 10 seconds), until the row appears.
            for (int i = 0; i < 100 && row.isEmpty(); i++, Thread.sleep(100)) {
                row = t.get(new Get(Bytes.toBytes("i7-api-uid")));
            }
            assertEquals("i7-api-dev", Bytes.toString(row.getValue(Bytes.toBytes("T"), Bytes.toBytes("device_id"))));
            assertEquals("7201;7202", Bytes.toString(row.getValue(Bytes.toBytes("T"), Bytes.toBytes("interests"))));
            // timetag holds the date of the write as JallalorDateUtil.today() formats it.
            assertEquals(JallalorDateUtil.today(), Bytes.toString(row.getValue(Bytes.toBytes("T"), Bytes.toBytes("timetag"))));
        }
    }

    @Test
    public void computedProfileIsGivenOnlyWhenThickEnough() throws Throwable {
        // TAGS takes the form "id=weight&id=weight"; here 6 + 4 gives a total weight of 10.
        profileRedisTemplate.hmset("u.profile.i7-api-dev2", map("TAGS", "7201=6&7202=4"));
        // A total of 9.5 is not returned while 10 is, so the cut-off lies above 9.5 and at or
        // below 10.
        profileRedisTemplate.hmset("u.profile.i7-api-thin", map("TAGS", "7201=9.5"));
        // This overload takes a third boolean argument, while the call at the end of the test uses
        // the two-argument form.
        Optional<SsyUserProfile> thick = (Optional<SsyUserProfile>) hessian(V2, "getProfileById", "i7-api-dev2", "0", false);
        assertEquals(10.0, thick.get().getTotalTagWeight(), 0.001);
        assertEquals(tags(7201L, 7202L), thick.get().getTags());
        assertFalse(((Optional<?>) hessian(V2, "getProfileById", "i7-api-thin", "")).isPresent());
    }

    @Test
    public void reportedProfileBecomesInfoTagsAndBadInputIsRefused() throws Throwable {
        UserProfile up = new UserProfile("male", "12345678;", 20, 0, 0, null);
        up.setDevId("i7-api-dev2");
        // createProfile answers with the pair (true, "") and writes infoTags into the hash keyed
        // by the device id.
        assertEquals(ImmutablePair.of(true, ""), hessian(V1, "createProfile", up));
        assertEquals("83;1234567;137", profileRedisTemplate.hgetAll("DMP.USER.SELF_PROFILE.i7-api-dev2").get("infoTags"));

        // A profile with every field null or zero is refused with the message "userProfile param
        // error".
        assertEquals(ImmutablePair.of(false, "userProfile param error"), hessian(V1, "updateProfile", new UserProfile(null, null, 0, 0, 0, null)));
        // A self profile without tags gets PARAM_ERROR, and adding an empty tag list returns false
        // as its data.
        RpcResult<?> noTags = (RpcResult<?>) hessian(V2, "refreshSelfProfile", new SelfUserProfile("i7-api-dev2", null, ""));
        assertEquals(ResultStatus.PARAM_ERROR, noTags.getStatus());
        assertEquals(false, ((RpcResult<?>) hessian(V2, "addSelfInterests", "i7-api-dev2", "", tags())).getData());
    }

    private static List<UserTag> tags(Long... ids) {
        List<UserTag> list = Lists.newArrayList();
        for (Long id : ids) {
            list.add(new UserTag(id));
        }
        return list;
    }

    /**
     * Builds a single-entry map for hmset.
     */
    private static Map<String, String> map(String k, String v) {
        Map<String, String> m = new HashMap<>();
        m.put(k, v);
        return m;
    }
}
