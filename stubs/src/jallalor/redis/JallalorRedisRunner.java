// Stand-in for the maker's jallalor.redis library: a unit of work run on a borrowed Jedis connection.
package jallalor.redis;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.exceptions.JedisConnectionException;

public abstract class JallalorRedisRunner<T> {

    public abstract T process(Jedis jedis) throws JedisConnectionException;
}
