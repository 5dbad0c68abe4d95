/*
 * Copies identities from the database into the Redis cache in parallel. reload splits a fixed
 * range of row offsets into WORKER_NUM equal slices, submits one ReloadTask per slice to a shared
 * static pool, and returns without waiting. Each task pages through its slice BATCH_SIZE rows at a
 * time, reading rows through the DAO and bulk-writing them to the cache. It keeps retrying a page
 * until the cache write reports success.
 */
package jallalor.dmp.identity.service;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import jallalor.dmp.identity.cache.IdentityCache;
import jallalor.dmp.identity.dao.IdentityReloadDao;
import jallalor.dmp.identity.domain.Identity;

public class IdentityReloadService {

    private static final int TOTAL_COUNT = 100000000;

    private static final int WORKER_NUM = 4;

    private static final Logger LOG = LoggerFactory.getLogger(IdentityReloadService.class);

    /**
     * The pool is static, so every instance of the service shares the same four threads.
     */
    private static ExecutorService executorPool = Executors.newFixedThreadPool(WORKER_NUM);

    private IdentityReloadDao identityReloadDao;

    private IdentityCache identityCache;

    public void reload() {
        LOG.info("开始加载用户设备数据");
        // 100000000 / 4 gives 25000000 offsets per worker.
        int singleThreadHandlerSize = TOTAL_COUNT / WORKER_NUM;
        for (int i = 0; i < WORKER_NUM; i++) {
            // Worker 1 gets start 0 and end 24999999, and worker 2 gets 25000000 and 49999999;
            // workNo is 1-based and appears only in logs.
            executorPool.execute(new ReloadTask(i * singleThreadHandlerSize, (i + 1) * singleThreadHandlerSize - 1, i + 1));
            LOG.info("第" + (i + 1) + "号Worker启动...");
        }
        LOG.info("所有线程启动");
    }

    protected class ReloadTask implements Runnable {
        private static final int BATCH_SIZE = 10000;
        /**
         * Each task runs on one pool thread, so only that thread ever reads or advances this
         * counter.
         */
        private AtomicInteger currentOffset;
        private int end = 0;
        private int workNo = 0;

        public ReloadTask(int start, int end, int workNo) {
            this.end = end;
            this.workNo = workNo;
            currentOffset = new AtomicInteger(start);
        }

        @Override
        public void run() {
            try {
                // With start 0 and end 24999999, pages begin at 0, 10000 and so on; the page at
                // 24990000 reaches 24999999, and the next offset, 25000000, ends the loop. Slices
                // are multiples of BATCH_SIZE, so pages never cross into another worker's slice.
                while (currentOffset.intValue() < end) {
                    try {
                        // An empty page still advances the offset, because bulkPut returns true
                        // for it.
                        List<Identity> identityList = identityReloadDao.getList(currentOffset.intValue(), BATCH_SIZE);
                        boolean success = identityCache.bulkPut(identityList);
                        // The offset advances only on success, so a failed batch, or one that
                        // throws, is re-read on the next pass.
                        if (success) {
                            currentOffset.addAndGet(BATCH_SIZE);
                        }
                        LOG.info("用户设备数据加载 at workNo=" + workNo + "; currentOffset=" + currentOffset.intValue() + "; putStatus=" + success);
                    } catch (Exception e) {
                        LOG.error("reload data error at workNo=" + workNo + "; currentOffset=" + currentOffset.intValue(), e);
                    }
                    // The 10 ms pause also follows a failed page, so a lasting failure is retried
                    // every 10 ms.
                    TimeUnit.MILLISECONDS.sleep(10L);
                }
            } catch (Exception e) {
                LOG.error("reload data error at workNo=" + workNo, e);
            }
        }
    }
}
