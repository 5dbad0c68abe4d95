/*
 * Keeps a Redis list of device ids at key dmp.active.callback.queue, each encoded with
 * MessagePack. Push adds at the head with LPUSH and pop takes from the tail with RPOP, so ids come
 * out oldest first, and size reports the list length. Each method wraps its Redis work in a
 * JallalorRedisRunner and hands it, with the injected template, to a new JallalorRedisExecutor,
 * whose result it returns.
 */
package jallalor.dmp.feedback.dao.cache;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import java.io.IOException;
import java.util.List;

import javax.annotation.Resource;

import org.msgpack.MessagePack;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Repository;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.exceptions.JedisConnectionException;
import redis.clients.util.SafeEncoder;

import jallalor.dmp.util.Toolkit;
import jallalor.redis.JallalorRedisExecutor;
import jallalor.redis.JallalorRedisRunner;
import jallalor.redis.JallalorRedisTemplate;

@Repository
public class ActiveCallbackQueue {
    private static final String QUEUE_KEY_STRING = "dmp.active.callback.queue";
    private static final byte[] QUEUE_KEY = SafeEncoder.encode(QUEUE_KEY_STRING);
    private static final Logger LOG = LoggerFactory.getLogger(ActiveCallbackQueue.class);
    private static MessagePack messagePack = new MessagePack();

    @Resource
    private JallalorRedisTemplate jallalorRedisTemplate;

    public Boolean push(final String devId) {
        JallalorRedisRunner<Boolean> redisRunner = new JallalorRedisRunner<Boolean>() {
            @Override
            public Boolean process(Jedis jedis) throws JedisConnectionException {
                // An id rejected by Toolkit.isNotNull makes checkArgument throw
                // IllegalArgumentException inside the runner, before anything is written.
                Preconditions.checkArgument(Toolkit.isNotNull(devId));
                try {
                    jedis.lpush(QUEUE_KEY, messagePack.write(devId));
                } catch (IOException e) {
                    LOG.error("push to active queue error,devId:" + devId, e);
                }

                return Boolean.TRUE;
            }
        };
        return new JallalorRedisExecutor().exe(redisRunner, jallalorRedisTemplate);
    }

    public List<String> pop(final long size) {
        JallalorRedisRunner<List<String>> redisRunner = new JallalorRedisRunner<List<String>>() {
            @Override
            public List<String> process(Jedis jedis) throws JedisConnectionException {
                List<String> lst = Lists.newArrayList();
                long len = jedis.llen(QUEUE_KEY);
                // At most size ids are popped, based on the length read once up front: size 100
                // with 3 queued pops 3, and a size of 0 or less pops none.
                len = Math.min(size, len);
                while (len-- > 0) {
                    try {
                        byte[] buf = jedis.rpop(QUEUE_KEY);
                        // rpop yields null if another consumer emptied the list after llen was
                        // read; such entries are skipped.
                        if (Toolkit.isNotNull(buf)) {
                            lst.add(messagePack.read(buf, new String()));
                        }
                    } catch (Exception e) {
                        LOG.error("from active queue pop devId item error", e);
                    }
                }
                return lst;
            }
        };

        return new JallalorRedisExecutor().exe(redisRunner, jallalorRedisTemplate);
    }

    public Long size() {
        JallalorRedisRunner<Long> redisRunner = new JallalorRedisRunner<Long>() {
            @Override
            public Long process(Jedis jedis) throws JedisConnectionException {
                return jedis.llen(QUEUE_KEY);
            }
        };
        return new JallalorRedisExecutor().exe(redisRunner, jallalorRedisTemplate);
    }
}
