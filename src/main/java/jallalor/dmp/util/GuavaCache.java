/*
 * Factories for size-bounded Guava caches whose entries expire a given number of seconds after
 * last access or after being written; each call builds a new independent cache that logs the key
 * at info level whenever an entry is removed.
 */
package jallalor.dmp.util;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalNotification;

import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

public class GuavaCache {

    private static final Logger log = Logger.getLogger(GuavaCache.class);

    public static <K,V> Cache<K,V> callableCached(int maxSize, int expireAfterAccess){
        // Past maxSize entries are evicted; expireAfterAccess 60 drops an entry not read or
        // written for 60 seconds.
        return CacheBuilder.newBuilder()
            .maximumSize(maxSize)
            .expireAfterAccess(expireAfterAccess, TimeUnit.SECONDS)
            .removalListener(new RemovalListener<K, V>() {
                @Override
                public void onRemoval(RemovalNotification<K, V> rn) {
                    log.info("guava cache: " + rn.getKey() + " has bean removed!");
                }
            }).build();
    }
    public static <K,V> Cache<K,V> callableCachedWithExpireAfterWrite(int maxSize, int expireAfterWrite){
        // Here the timer starts at write, and reads do not extend it.
        return CacheBuilder.newBuilder()
                .maximumSize(maxSize)
                .expireAfterWrite(expireAfterWrite, TimeUnit.SECONDS)
                .removalListener(new RemovalListener<K, V>() {
                    @Override
                    public void onRemoval(RemovalNotification<K, V> rn) {
                        log.info("guava cache: " + rn.getKey() + " has bean removed!");
                    }
                }).build();
    }
}
