/*
 * Keeps activity-log state in Redis in three structures: a HyperLogLog that flags records seen
 * before, per-device entries holding a MessagePack-encoded record under a key made from app key
 * and device id, and a list used as a first-in-first-out feedback queue. Each method wraps its
 * commands in a runner and passes it, with the injected template, to a new executor that runs it
 * on a Jedis connection. One static MessagePack instance encodes and decodes everything, so put
 * pairs with get and feedbackPush pairs with feedbackPop.
 */
package jallalor.dmp.active.dao.cache;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import java.io.IOException;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.msgpack.MessagePack;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Repository;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.Pipeline;
import redis.clients.jedis.exceptions.JedisConnectionException;
import redis.clients.util.SafeEncoder;

import jallalor.dmp.active.domain.ActiveLog;
import jallalor.redis.JallalorRedisExecutor;
import jallalor.redis.JallalorRedisRunner;
import jallalor.redis.JallalorRedisTemplate;

@Repository
public class ActiveLogCache {

    private static final Logger LOG = LoggerFactory.getLogger(ActiveLogCache.class);

    private static final String FILTER_KEY = "dmp.active.up.filter";
    private static final String BEAN_PREFIX = "dmp.active.log.bean.";
    /**
     * feedbackPush adds at the head of this list and feedbackPop removes from the tail, so records
     * leave in the order they were pushed.
     */
    private static final String FAILURE_QUEUE = "dmp.active.faild.q";
    
    /**
     * Milliseconds in one hour: 3,600,000.
     */
    private static final long MILLIS_PER_HOUR = 1 * 60 * 60 * 1000L;
    private static MessagePack messagePack = new MessagePack();

    @Resource
    private JallalorRedisTemplate jallalorRedisTemplate;

    /**
     * Returns true when PFADD leaves the HyperLogLog unchanged, meaning the record's toString()
     * was probably added before. The call also adds the value, so a repeat with an equal record
     * returns true. HyperLogLog is approximate: an unseen record can leave every register
     * unchanged and be reported as existing.
     */
    public Boolean exist(final ActiveLog activeLog) {
        JallalorRedisRunner<Boolean> redisRunner = new JallalorRedisRunner<Boolean>() {
            @Override
            public Boolean process(Jedis jedis) throws JedisConnectionException {
                Preconditions.checkArgument(activeLog != null);
                return jedis.pfadd(FILTER_KEY, activeLog.toString()) < 1;
            }
        };
        return new JallalorRedisExecutor().exe(redisRunner, jallalorRedisTemplate);
    }
    
    /**
     * Stores the encoded record only if no entry exists yet, then sets the expiry from ttl in
     * hours. Since PEXPIRE runs either way, an existing entry keeps its value but restarts its
     * expiry. TRUE means both commands were sent, not that SETNX stored anything. FALSE means
     * encoding failed and nothing was sent.
     */
    public Boolean put(final ActiveLog activeLog, int ttl) {
        JallalorRedisRunner<Boolean> redisRunner = new JallalorRedisRunner<Boolean>() {
            @Override
            public Boolean process(Jedis jedis) throws JedisConnectionException {
                Preconditions.checkArgument(activeLog != null);
                try {
                    Pipeline pipeline = jedis.pipelined();
                    StringBuilder key = new StringBuilder();
                    // This key layout must stay identical in put, existsLog, get and remove, or
                    // lookups stop finding stored entries.
                    key.append(BEAN_PREFIX).append(activeLog.getAppKey()).append("\\.").append(activeLog.getDeviceId());
                    // For appKey 12 and deviceId abc the key is dmp.active.log.bean.12\.abc,
                    // because the literal "\\." adds a backslash and then a dot.
                    byte[] bytesKey = SafeEncoder.encode(key.toString());
                    pipeline.setnx(bytesKey, messagePack.write(activeLog));
                    // The product is computed in long, so ttl 24 gives 86,400,000 ms with no int
                    // overflow. A ttl of zero or less makes PEXPIRE delete the key just set.
                    pipeline.pexpire(bytesKey, ttl * MILLIS_PER_HOUR);
                    pipeline.sync();
                    return Boolean.TRUE;
                }catch(IOException e){
                    return Boolean.FALSE;
                }
            }
        };
        return new JallalorRedisExecutor().exe(redisRunner, jallalorRedisTemplate);
    }
    
    /**
     * Reads the key that put writes. Jedis encodes this String key with the same SafeEncoder, so
     * both address one entry.
     */
    public Boolean existsLog(final ActiveLog activeLog) {
        JallalorRedisRunner<Boolean> redisRunner = new JallalorRedisRunner<Boolean>() {
            @Override
            public Boolean process(Jedis jedis) throws JedisConnectionException {
                Preconditions.checkArgument(activeLog != null);
                StringBuilder key = new StringBuilder();
                key.append(BEAN_PREFIX).append(activeLog.getAppKey()).append("\\.").append(activeLog.getDeviceId());
                return jedis.exists(key.toString());
            }
        };
        return new JallalorRedisExecutor().exe(redisRunner, jallalorRedisTemplate);
    }
    
    /**
     * Returns the decoded record, or null when no entry exists or decoding fails (the failure is
     * logged). A null or empty deviceId raises IllegalArgumentException before Redis is read.
     */
    public ActiveLog get(final int appKey, final String deviceId) {
        JallalorRedisRunner<ActiveLog> redisRunner = new JallalorRedisRunner<ActiveLog>() {
            @Override
            public ActiveLog process(Jedis jedis) throws JedisConnectionException {
                ActiveLog activeLog = null;
                Preconditions.checkArgument(StringUtils.isNotEmpty(deviceId));
                try {
                    StringBuilder key = new StringBuilder();
                    key.append(BEAN_PREFIX).append(appKey).append("\\.").append(deviceId);
                    byte[] bytesKey = SafeEncoder.encode(key.toString());
                    byte[] buf = jedis.get(bytesKey);
                    if(buf != null) {
                        activeLog = messagePack.read(buf, ActiveLog.class);
                    }
                }catch(IOException e){
                    LOG.error("get ActiveLog Bean error",e);
                }
                return activeLog;
            }
        };
        return new JallalorRedisExecutor().exe(redisRunner, jallalorRedisTemplate);
    }
    
    /**
     * Returns TRUE whether or not the entry existed. deviceId is not checked here, so a null
     * becomes the text null in the key.
     */
    public Boolean remove(final int appKey, final String deviceId) {
        JallalorRedisRunner<Boolean> redisRunner = new JallalorRedisRunner<Boolean>() {
            @Override
            public Boolean process(Jedis jedis) throws JedisConnectionException {
                StringBuilder key = new StringBuilder();
                key.append(BEAN_PREFIX).append(appKey).append("\\.").append(deviceId);
                byte[] bytesKey = SafeEncoder.encode(key.toString());
                jedis.del(bytesKey);
                return Boolean.TRUE;
            }
        };
        return new JallalorRedisExecutor().exe(redisRunner, jallalorRedisTemplate);
    }

    /**
     * Runs RPOP exactly count times, so an empty queue still costs count round trips and yields an
     * empty list. A count of zero or less returns an empty list. A record that fails to decode is
     * logged and lost, since RPOP has already removed it.
     */
    public List<ActiveLog> feedbackPop(final int count){
        JallalorRedisRunner<List<ActiveLog>> redisRunner = new JallalorRedisRunner<List<ActiveLog>>() {
            @Override
            public List<ActiveLog> process(Jedis jedis) throws JedisConnectionException {
                List<ActiveLog> activeLogList = Lists.newArrayList();
                for(int i = 0; i < count; i++){
                    try {
                        byte[] data = jedis.rpop(FAILURE_QUEUE.getBytes());
                        if(data != null) {
                            activeLogList.add(messagePack.read(data, ActiveLog.class));
                        }
                    }catch (Exception e) {
                        LOG.error("feedback pop error",e);
                    }
                }
                return activeLogList;
            }
        };
        return new JallalorRedisExecutor().exe(redisRunner, jallalorRedisTemplate);
    }
    
    /**
     * Returns false, with nothing pushed, when encoding fails.
     */
    public boolean feedbackPush(final ActiveLog activeLog){
        JallalorRedisRunner<Boolean> redisRunner = new JallalorRedisRunner<Boolean>() {
            @Override
            public Boolean process(Jedis jedis) throws JedisConnectionException {
                boolean flag = false;
                try {
                    jedis.lpush(FAILURE_QUEUE.getBytes(),messagePack.write(activeLog));
                    flag = true;
                }catch (IOException e) {
                    LOG.error("feedback push error",e);
                }
                return flag;
            }
        };
        return new JallalorRedisExecutor().exe(redisRunner, jallalorRedisTemplate);
    }
    
    /**
     * A null or empty list returns true without touching Redis. All records are encoded before the
     * single LPUSH, so one encoding failure pushes none and returns false. LPUSH inserts the
     * values one by one at the head, so a, b, c sit in the queue as c, b, a, and feedbackPop
     * returns a first, keeping list order.
     */
    public boolean feedbackPush(final List<ActiveLog> activeLogList){
        if(CollectionUtils.isEmpty(activeLogList))
            return true;
        JallalorRedisRunner<Boolean> redisRunner = new JallalorRedisRunner<Boolean>() {
            @Override
            public Boolean process(Jedis jedis) throws JedisConnectionException {
                boolean flag = false;
                byte[][] entries = new byte[activeLogList.size()][];
                try {
                    for(int i = 0; i < activeLogList.size(); i++){
                        entries[i] = messagePack.write(activeLogList.get(i));
                    }
                    jedis.lpush(FAILURE_QUEUE.getBytes(), entries);
                    flag = true;
                }catch (IOException e) {
                    LOG.error("feedback batch push error",e);
                }
                return flag;
            }
        };
        return new JallalorRedisExecutor().exe(redisRunner, jallalorRedisTemplate);
    }
    
    public long feedbackCount(){
        JallalorRedisRunner<Long> redisRunner = new JallalorRedisRunner<Long>(){
            @Override
            public Long process(Jedis jedis) throws JedisConnectionException {
                Long count = jedis.llen(FAILURE_QUEUE.getBytes());
                return count == null ? 0 : count;
            }
        };
        return new JallalorRedisExecutor().exe(redisRunner, jallalorRedisTemplate);
    }

}
