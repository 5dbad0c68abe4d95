// Stand-in for the maker's jallalor.redis library: a Jedis pool on one Redis database, with the
// single-command helpers the program calls. Each helper borrows a connection and gives it back.
package jallalor.redis;

import java.util.List;
import java.util.Map;
import java.util.Set;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;
import redis.clients.jedis.Protocol;
import redis.clients.jedis.Tuple;

public class JallalorRedisTemplate {

    private final JedisPool jedisPool;

    public JallalorRedisTemplate(String host, int port, int database) {
        this.jedisPool = new JedisPool(new JedisPoolConfig(), host, port, Protocol.DEFAULT_TIMEOUT, null, database);
    }

    /**
     * Borrows a connection; closing it returns it to the pool.
     */
    public Jedis getResource() {
        return jedisPool.getResource();
    }

    public void destroy() {
        jedisPool.destroy();
    }

    public Long del(String key) {
        try (Jedis jedis = getResource()) {
            return jedis.del(key);
        }
    }

    public Boolean exists(String key) {
        try (Jedis jedis = getResource()) {
            return jedis.exists(key);
        }
    }

    public String get(String key) {
        try (Jedis jedis = getResource()) {
            return jedis.get(key);
        }
    }

    public Map<String, String> hgetAll(String key) {
        try (Jedis jedis = getResource()) {
            return jedis.hgetAll(key);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> hmget(String key, String... fields) {
        try (Jedis jedis = getResource()) {
            return (List<T>) jedis.hmget(key, fields);
        }
    }

    /**
     * Returns the server reply, "OK" on success.
     */
    public String hmset(String key, Map<String, String> hash) {
        try (Jedis jedis = getResource()) {
            return jedis.hmset(key, hash);
        }
    }

    public Long llen(String key) {
        try (Jedis jedis = getResource()) {
            return jedis.llen(key);
        }
    }

    public List<String> lrange(String key, long start, long end) {
        try (Jedis jedis = getResource()) {
            return jedis.lrange(key, start, end);
        }
    }

    /**
     * 1 when the key was set, 0 when it already existed.
     */
    public Long setnx(String key, String value) {
        try (Jedis jedis = getResource()) {
            return jedis.setnx(key, value);
        }
    }

    public Set<Tuple> zrevrangeWithScores(String key, long start, long end) {
        try (Jedis jedis = getResource()) {
            return jedis.zrevrangeWithScores(key, start, end);
        }
    }
}
