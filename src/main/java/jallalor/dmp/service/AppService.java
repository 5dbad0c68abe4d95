/*
 * Resolves apps from a remote Hessian service, passing the API token from ConfigService on each
 * call. The first getAppByAppKey call fills a Guava cache with the full app list, and later
 * lookups read that cache, fetching a single app remotely on a miss. Entries are keyed by the app
 * key as an int, capped at 100 and dropped 15 minutes after being written, so expired keys are
 * later reloaded one at a time rather than by another full fetch.
 */
package jallalor.dmp.service;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.util.concurrent.UncheckedExecutionException;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.Resource;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.log4j.Logger;
import org.springframework.stereotype.Service;

import jallalor.dmp.util.Toolkit;
import jallalor.eservice.api.service.IHessianAppService;
import jallalor.eservice.meta.App;

/**
 * get app information utils
 * 
 */
@Service
public class AppService {

    private static final Logger LOG = Logger.getLogger(AppService.class);
    /**
     * 最多获取100个APP
     */
    private static final int MAX_SIZE = 100;
    /** 缓存过期时间 默认15分钟 */
    private static final long EXPIRE_DURATION = 15;

    /** guava cache */
    private volatile Cache<Integer, App> appCache = CacheBuilder.newBuilder()
            .maximumSize(MAX_SIZE).expireAfterWrite(EXPIRE_DURATION, TimeUnit.MINUTES)
            .build();
    /** 首次获取标志，用来初始化appCache */
    private AtomicBoolean firstLoader = new AtomicBoolean(true);

    @Resource
    private IHessianAppService hessianAppService;

    @Resource
    private ConfigService configService;

    /**
     * 数据量小，可全量获取apps
     * 
     * @return list
     */
    public List<App> getApps() {
        // Uses the same bound as the cache size, so the preload cannot push out entries it has
        // just put in.
        return hessianAppService.getAppList(configService.getHessianApiToken(), 0, MAX_SIZE);
    }

    /**
     * 根据appkey获取App
     * 
     * @param appKey
     *            key
     * @return app
     */
    public App getAppByAppKey(final int appKey) {
    	// 首次加载 直接放入到cache中
        if (firstLoader.get()) {
            initCache();
            // The flag is cleared only after initCache returns, so an exception thrown while
            // preloading leaves it true and the next call tries the preload again.
            firstLoader.set(false);
        }
        App app = null;
        try {
            // Guava runs the loader only on a miss and stores its result, and a null result raises
            // InvalidCacheLoadException, which is caught below.
            app = appCache.get(appKey, new Callable<App>() {
                @Override
                public App call() throws Exception {
                    return hessianAppService.getAppByAppKey(configService.getHessianApiToken(),
                            String.valueOf(appKey));
                }
            });
        } catch (ExecutionException | UncheckedExecutionException | CacheLoader.InvalidCacheLoadException e) {
            // If the remote load fails or finds no app, the error is logged and the method returns
            // null.
            LOG.error("RPC EService execute error!", e);
        }
        return app;
    }

    /**
     * 将appList放入到cache中，缓存所有的APP
     */
    private void initCache() {
        List<App> appList = getApps();
        if (Toolkit.isNotEmpty(appList)) {
            for (App app : appList) {
                if (Toolkit.isNotNull(app)) {
                    // NumberUtils.toInt yields 0 for a null or non-numeric key, so key "1024" is
                    // stored under 1024 while an unparsable key lands on 0.
                    appCache.put(NumberUtils.toInt(app.getAppKey()), app);
                }
            }
        }
    }
}
