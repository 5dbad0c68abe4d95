/*
 * Queues AppFeedback records in the Redis list dmp.active.event.queue, serialized with MessagePack
 * through the class's @Message mapping. Producers call push, which LPUSHes at the head; consumers
 * call pop, which RPOPs from the tail, so records leave in arrival order. Both run inside a
 * JallalorRedisRunner executed by a new JallalorRedisExecutor with the injected template.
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

import jallalor.dmp.feedback.domain.AppFeedback;
import jallalor.dmp.util.Toolkit;
import jallalor.redis.JallalorRedisExecutor;
import jallalor.redis.JallalorRedisRunner;
import jallalor.redis.JallalorRedisTemplate;

@Repository
public class EventQueue {
    private static final String QUEUE_KEY_STRING = "dmp.active.event.queue";
    private static final byte[] QUEUE_KEY = SafeEncoder.encode(QUEUE_KEY_STRING);
    private static final Logger LOG = LoggerFactory.getLogger(EventQueue.class);
    private static MessagePack messagePack = new MessagePack();
    @Resource
    private JallalorRedisTemplate jallalorRedisTemplate;

    public Boolean push(final AppFeedback appFeedback) {
        JallalorRedisRunner<Boolean> redisRunner = new JallalorRedisRunner<Boolean>() {
            @Override
            public Boolean process(Jedis jedis) throws JedisConnectionException {
                // A record rejected by Toolkit.isNotNull makes checkArgument throw
                // IllegalArgumentException before any write.
                Preconditions.checkArgument(Toolkit.isNotNull(appFeedback));
                try {
                    jedis.lpush(QUEUE_KEY, messagePack.write(appFeedback));
                } catch (IOException e) {
                    LOG.error("push to event queue error,appFeedBack:" + appFeedback.toString(), e);
                }

                return Boolean.TRUE;
            }
        };
        return new JallalorRedisExecutor().exe(redisRunner, jallalorRedisTemplate);
    }

    public List<AppFeedback> pop(final long size) {
        JallalorRedisRunner<List<AppFeedback>> redisRunner = new JallalorRedisRunner<List<AppFeedback>>() {
            @Override
            public List<AppFeedback> process(Jedis jedis) throws JedisConnectionException {
                List<AppFeedback> lst = Lists.newArrayList();
                long len = jedis.llen(QUEUE_KEY);
                // The pop count is capped by the list length read once: asking for 50 when 20 are
                // queued pops 20.
                len = Math.min(size, len);
                while (len-- > 0) {
                    try {
                        byte[] buf = jedis.rpop(QUEUE_KEY);
                        // A null from rpop, possible when another consumer drains the list
                        // meanwhile, is skipped.
                        if (Toolkit.isNotNull(buf)) {
                            // A fresh instance from the no-argument constructor serves as the
                            // decode target; a decode error drops that already-popped record after
                            // logging.
                            lst.add(messagePack.read(buf, new AppFeedback()));
                        }
                    } catch (Exception e) {
                        LOG.error("from event queue pop json item error", e);
                    }
                }
                return lst;
            }
        };

        return new JallalorRedisExecutor().exe(redisRunner, jallalorRedisTemplate);
    }
}
