/*
 * Mirrors project-table relations into one Redis hash, where each field is the project name
 * followed directly by the table name and each value is the domain's key. insert and del each
 * write a single field through a pipeline, while getAll reads the whole hash back. Every method
 * wraps its Redis work in a JallalorRedisRunner and passes it, with the injected template, to a
 * new JallalorRedisExecutor.
 */
package jallalor.dmp.stat.dao.cache;

import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.Pipeline;
import redis.clients.jedis.exceptions.JedisConnectionException;

import jallalor.dmp.stat.domain.ProjectTableDomain;
import jallalor.redis.JallalorRedisExecutor;
import jallalor.redis.JallalorRedisRunner;
import jallalor.redis.JallalorRedisTemplate;

@Repository
public class ProjectTableCache {

    // 默认key
    private static final String PROJECT_TABLE_KEY = "dmp.stat.hash.project.table";

    @Resource
	private JallalorRedisTemplate jallalorRedisTemplate;

    /**
     * 插入关系数据
     *
     * @param projectTableDomain bean
     * @return 状态
     */
    public boolean insert(final ProjectTableDomain projectTableDomain){
        JallalorRedisRunner<Boolean> redisRunner = new JallalorRedisRunner<Boolean>() {
			@Override
			public Boolean process(Jedis jedis) throws JedisConnectionException {
                Pipeline pipeline = jedis.pipelined();
                // Project "app" with table "log" gives the field "applog", and HSET overwrites any
                // value already stored under that field.
                String rkey = projectTableDomain.getProject() + projectTableDomain.getpTable();
                pipeline.hset(PROJECT_TABLE_KEY, rkey, projectTableDomain.getKey());
                // sync flushes the pipeline and waits for the reply, but the reply is not read, so
                // TRUE does not say whether the field was new or replaced.
                pipeline.sync();
				return Boolean.TRUE;
			}
		};
        return new JallalorRedisExecutor().exe(redisRunner, jallalorRedisTemplate);
    }

    public boolean del(final ProjectTableDomain projectTableDomain){
        JallalorRedisRunner<Boolean> redisRunner = new JallalorRedisRunner<Boolean>() {
            @Override
            public Boolean process(Jedis jedis) throws JedisConnectionException {
                String rkey = projectTableDomain.getProject() + projectTableDomain.getpTable();
                Pipeline pipeline = jedis.pipelined();
                // HDEL of a field that is absent changes nothing in Redis, and TRUE is still
                // returned.
                pipeline.hdel(PROJECT_TABLE_KEY, rkey);
                pipeline.sync();
                return Boolean.TRUE;
            }
        };
        return new JallalorRedisExecutor().exe(redisRunner, jallalorRedisTemplate);
    }

    public Map<String, String> getAll() {
        JallalorRedisRunner<Map<String, String>> redisRunner = new JallalorRedisRunner<Map<String, String>>() {
            @Override
            public Map<String, String> process(Jedis jedis) throws JedisConnectionException {
                // Returns field-to-key pairs, and a hash that does not exist comes back as an
                // empty map.
                return jedis.hgetAll(PROJECT_TABLE_KEY);
            }
        };
        return new JallalorRedisExecutor().exe(redisRunner, jallalorRedisTemplate);
    }

}
