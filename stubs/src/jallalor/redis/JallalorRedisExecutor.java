// Stand-in for the maker's jallalor.redis library: runs a JallalorRedisRunner on a connection borrowed from
// the template's pool and returns the connection afterwards (exceptions propagate to the caller).
package jallalor.redis;

import redis.clients.jedis.Jedis;

public class JallalorRedisExecutor {

    public <T> T exe(JallalorRedisRunner<T> runner, JallalorRedisTemplate template) {
        try (Jedis jedis = template.getResource()) {
            return runner.process(jedis);
        }
    }
}
