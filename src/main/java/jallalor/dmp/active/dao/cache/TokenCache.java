/*
 * Stores one token per app key and device id in Redis as a plain string with a millisecond expiry,
 * and reads it back. Writes run through a runner and executor, while reads call the template
 * directly.
 */
package jallalor.dmp.active.dao.cache;

import com.google.common.base.Preconditions;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Repository;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.Pipeline;
import redis.clients.jedis.exceptions.JedisConnectionException;

import jallalor.redis.JallalorRedisExecutor;
import jallalor.redis.JallalorRedisRunner;
import jallalor.redis.JallalorRedisTemplate;

@Repository
public class TokenCache {
    /**
     * Keys take the form dmp.token.<appKey>.<deviceId> with a plain dot, for example
     * dmp.token.12.abc, unlike the backslash-dot activity-log keys.
     */
    public static final String TOKEN_PREFIX = "dmp.token.";
    
    @Resource
    private JallalorRedisTemplate jallalorRedisTemplate;

    public Boolean put(final String token, final int appKey, final String deviceId,final long ttl){
       JallalorRedisRunner<Boolean> redisRunner = new JallalorRedisRunner<Boolean>() {
           @Override
           public Boolean process(Jedis jedis) throws JedisConnectionException {
               Pipeline pipeline = jedis.pipelined();
               StringBuilder key = new StringBuilder();
               key.append(TOKEN_PREFIX).append(appKey).append(".").append(deviceId);
               // The token just issued replaces any earlier one. This always returns true.
               pipeline.set(key.toString(), token);
               // This must run after SET, because SET clears any earlier expiry. ttl is already in
               // milliseconds.
               pipeline.pexpire(key.toString(), ttl);
               pipeline.sync();
               return Boolean.TRUE;
           }
       };
       return new JallalorRedisExecutor().exe(redisRunner, jallalorRedisTemplate);
    }

    public String getToken(final int appKey, final String deviceId) {
        // Rejects a null or empty deviceId with IllegalArgumentException before any Redis call.
        Preconditions.checkArgument(StringUtils.isNotEmpty(deviceId));
        StringBuilder key = new StringBuilder();
        key.append(TOKEN_PREFIX).append(appKey).append(".").append(deviceId);
        return jallalorRedisTemplate.get(key.toString());
    }

}
