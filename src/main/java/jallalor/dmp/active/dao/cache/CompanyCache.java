/*
 * Caches companies in one Redis hash, with the company id in decimal text as the field and the
 * MessagePack-encoded company as the value. Writes go in singly or as a batch, and reads fetch one
 * company by id or every cached company. Each runner body runs through a new executor with the
 * injected template and catches its own exceptions, reporting failure as FALSE, null or a shorter
 * list instead of throwing.
 */
package jallalor.dmp.active.dao.cache;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.msgpack.MessagePack;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Repository;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.exceptions.JedisConnectionException;
import redis.clients.util.SafeEncoder;

import jallalor.dmp.active.domain.Company;
import jallalor.redis.JallalorRedisExecutor;
import jallalor.redis.JallalorRedisRunner;
import jallalor.redis.JallalorRedisTemplate;

@Repository
public class CompanyCache {

    private static final Logger LOG = LoggerFactory.getLogger(CompanyCache.class);

    /**
     * A single hash holds all companies. A company with id 42 is stored under field 42, the text
     * from String.valueOf.
     */
    private static final String BEAN_CACHE_KEY = "dmp.active.company.bean";
    private static MessagePack messagePack = new MessagePack();

    @Resource
    private JallalorRedisTemplate jallalorRedisTemplate;

    /**
     * Writes or overwrites the hash field for the company's id. A null company fails the
     * precondition inside the try, so it is logged and returns FALSE rather than throwing.
     */
    public Boolean put(final Company company) {
        JallalorRedisRunner<Boolean> redisRunner = new JallalorRedisRunner<Boolean>() {
            @Override
            public Boolean process(Jedis jedis) throws JedisConnectionException {
                boolean flag = Boolean.TRUE;
                try {
                    Preconditions.checkArgument(company != null);
                    byte[] key = SafeEncoder.encode(BEAN_CACHE_KEY);
                    byte[] field = SafeEncoder.encode(String.valueOf(company.getId()));
                    byte[] buf = messagePack.write(company);
                    jedis.hset(key, field, buf);
                }catch(Exception e) {
                    LOG.error("Company cache redis error.",e);
                    flag =  Boolean.FALSE;
                }
                return flag;
            }
        };
        return new JallalorRedisExecutor().exe(redisRunner, jallalorRedisTemplate);
    }
    
    /**
     * Writes all companies with one HMSET. A null or empty list returns true without touching
     * Redis. Every company is encoded before the command, so a single encoding failure writes
     * none. The map keys are byte arrays, which compare by identity, so two companies with the
     * same id both reach HMSET, and the hash keeps whichever comes later in map iteration order.
     */
    public Boolean putAll(final List<Company> companyList) {
        if(CollectionUtils.isEmpty(companyList)) {
            return true;
        }
        JallalorRedisRunner<Boolean> redisRunner = new JallalorRedisRunner<Boolean>() {
            @Override
            public Boolean process(Jedis jedis) throws JedisConnectionException {
                boolean flag = Boolean.TRUE;
                try {
                    byte[] key = SafeEncoder.encode(BEAN_CACHE_KEY);
                    Map<byte[],byte[]> members = Maps.newHashMap();
                    for(Company company : companyList) {
                        members.put(SafeEncoder.encode(String.valueOf(company.getId())), messagePack.write(company));
                    }
                    jedis.hmset(key, members);
                }catch(Exception e) {
                    LOG.error("Company cache redis error.",e);
                    flag =  Boolean.FALSE;
                }
                return flag;
            }
        };
        return new JallalorRedisExecutor().exe(redisRunner, jallalorRedisTemplate);
    }
    
    /**
     * Returns the cached company, or null when the field is absent or decoding fails.
     */
    public Company get(final long companyId) {
        JallalorRedisRunner<Company> redisRunner = new JallalorRedisRunner<Company>() {
            @Override
            public Company process(Jedis jedis) throws JedisConnectionException {
                Company company = null;
                try {
                    byte[] key = SafeEncoder.encode(BEAN_CACHE_KEY);
                    byte[] field = SafeEncoder.encode(String.valueOf(companyId));
                    byte[] buf = jedis.hget(key, field);
                    if(buf != null) {
                        company = messagePack.read(buf, Company.class);
                    }
                }catch(Exception e) {
                    LOG.error("Company cache redis error.",e);
                }
                return company;
            }
        };
        return new JallalorRedisExecutor().exe(redisRunner, jallalorRedisTemplate);
    }
    
    /**
     * Returns every cached company, in no particular order. Decoding stops at the first entry that
     * fails and the list built so far is returned, so one bad entry can hide others.
     */
    public List<Company> getAll() {
        JallalorRedisRunner<List<Company>> redisRunner = new JallalorRedisRunner<List<Company>>() {
            @Override
            public List<Company> process(Jedis jedis) throws JedisConnectionException {
                List<Company> list = Lists.newArrayList();
                try {
                    byte[] key = SafeEncoder.encode(BEAN_CACHE_KEY);
                    Map<byte[], byte[]> keyValue = jedis.hgetAll(key);
                    if(MapUtils.isNotEmpty(keyValue)) {
                        for(Map.Entry<byte[], byte[]> entry : keyValue.entrySet()) {
                            list.add(messagePack.read(entry.getValue(),Company.class));
                        }
                    }
                }catch(Exception e) {
                    LOG.error("Company cache redis error.",e);
                }
                return list;
            }
        };
        return new JallalorRedisExecutor().exe(redisRunner, jallalorRedisTemplate);
    }
    
}
