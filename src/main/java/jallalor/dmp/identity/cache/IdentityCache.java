/*
 * Keeps device identities in Redis, with each key built as "dmp.identity." plus "appKey.devId" and
 * mapped to the uid as a string. Writes use SETNX, so a mapping that already exists is never
 * overwritten. put validates one identity and reports whether it created the key, exists checks
 * one key, and bulkPut queues a whole batch on a pipeline run by the executor.
 */
package jallalor.dmp.identity.cache;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.Pipeline;
import redis.clients.jedis.exceptions.JedisConnectionException;

import jallalor.dmp.identity.domain.Identity;
import jallalor.dmp.util.Toolkit;
import jallalor.redis.JallalorRedisExecutor;
import jallalor.redis.JallalorRedisRunner;
import jallalor.redis.JallalorRedisTemplate;

@Repository
public class IdentityCache {

    private static final String IDENTITY_KEY = "dmp.identity.";

    @Resource
    private JallalorRedisTemplate identityRedisTemplate;

    public Boolean put(Identity identity) {
        if (Toolkit.isNotNull(identity) && identity.checkIdentity()) {
            // SETNX returns 1 only when it creates the key, so a duplicate gives false; appKey "a"
            // with devId "d" writes key "dmp.identity.a.d".
            return identityRedisTemplate.setnx(IDENTITY_KEY + identity.toRedisKeySuffix(), String.valueOf(identity.getSsyUid())) > 0;
        }
        return false;
    }

    public Boolean exists(String appKey, String devId) {
        return identityRedisTemplate.exists(IDENTITY_KEY + Identity.buildRedisKeySuffix(appKey, devId));
    }


    public Boolean bulkPut(final List<Identity> identities) {
        JallalorRedisRunner<Boolean> redisRunner = new JallalorRedisRunner<Boolean>() {
            @Override
            public Boolean process(Jedis jedis) throws JedisConnectionException {
                Pipeline pipeline = jedis.pipelined();
                if (Toolkit.isNotEmpty(identities)) {
                    for (Identity identity : identities) {
                        // Unlike put, no checkIdentity filter runs here, and sync discards the
                        // per-key replies, so duplicates are skipped without being reported.
                        pipeline.setnx(IDENTITY_KEY + identity.toRedisKeySuffix(), String.valueOf(identity.getSsyUid()));
                    }
                    pipeline.sync();
                }
                // TRUE is returned for an empty batch too, and also when every key already
                // existed.
                return Boolean.TRUE;
            }
        };
        return new JallalorRedisExecutor().exe(redisRunner, identityRedisTemplate);
    }
}
