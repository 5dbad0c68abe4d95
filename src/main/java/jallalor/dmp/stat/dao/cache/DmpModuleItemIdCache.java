/*
 * Reads a Redis set of strings whose key joins a fixed prefix, a key and an item id with an
 * underscore, running SMEMBERS through a new JallalorRedisExecutor with the injected template.
 */
package jallalor.dmp.stat.dao.cache;

import java.util.Set;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.exceptions.JedisConnectionException;

import jallalor.redis.JallalorRedisExecutor;
import jallalor.redis.JallalorRedisRunner;
import jallalor.redis.JallalorRedisTemplate;

/**
 * 根据模块id查容器id,根据容器id查item id
 * 须要redis中的模块id中以``_``连接容器id做key,以item id做value
 *
 */
@Repository
public class DmpModuleItemIdCache {

	private static final String PREFIX = "dmp.rt.module.idx.set.";

	@Resource
	private JallalorRedisTemplate jallalorRedisTemplate;
	/**
	 * 根据模块id获取模块内容
	 * @param key
	 * @param itemId
	 * @return
	 */
	public Set<String> getModules(String key, String itemId) {
		// For key "12" and itemId "7" the set key is "dmp.rt.module.idx.set.12_7", and Redis
		// answers SMEMBERS on a missing key with an empty set.
		final String setKey = PREFIX + key + "_" + itemId;
		JallalorRedisRunner<Set<String>> redisRunner = new JallalorRedisRunner<Set<String>>() {
			@Override
			public Set<String> process(Jedis jedis) throws JedisConnectionException {
				return jedis.smembers(setKey);
			}
		};
		return new JallalorRedisExecutor().exe(redisRunner , jallalorRedisTemplate);
	}
}
