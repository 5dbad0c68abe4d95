/*
 * Drains the callback queue filled by AppFeedbackServiceImpl and fires one callback per entry.
 * execute submits workNum copies of doTask to the optional executor. Each doTask pops up to 300
 * "devId.appId.appType" entries, derives the muid and platform type, maps the app id through
 * GdtActiveConfig and calls GdtActiveCallbackV2Service.callBack. It then pushes failed entries
 * back onto the queue. The concurrent tasks share only that queue.
 */
package jallalor.dmp.feedback.service;

import com.google.common.collect.Lists;

import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Service;

import jallalor.dmp.feedback.dao.cache.ActiveCallbackQueue;
import jallalor.dmp.util.DateFormater;
import jallalor.libs.util.MD5;
import jallalor.schedule.annotation.ScheduleInAllTask;

@Service
public class GdtActiveCallbackWork {

    private static final Logger LOG = LoggerFactory.getLogger("gdtCallbackLogger");

    private static final int CALLBACK_NUM_PER = 300; // 一次线程池每次执行多少个回调

    @Resource
    private GdtActiveCallbackV2Service gdt;

    @Resource
    private ActiveCallbackQueue activeQueue;

    /**
     * Sets how many doTask runs each execute call submits, read from active.callback.work.num;
     * zero or less submits none.
     */
    @Value("${active.callback.work.num}")
    private int workNum;

    /**
     * Optional bean; when it is absent, execute only logs and no callbacks are sent.
     */
    @Autowired(required = false)
    @Qualifier("gdtCallbackExecutor")
    private ThreadPoolTaskExecutor gdtCallbackExecutor;


    public void doTask() {

        long start = System.currentTimeMillis();

        // The batch size is the queue length capped at 300, so 1000 queued gives 300 and 120 gives
        // 120. Tasks submitted together can all read the same length before any of them pops.
        int size = (int)Math.min(activeQueue.size(), CALLBACK_NUM_PER);

        try{

            if(size  > 0) {
                List<String> activeDevids = activeQueue.pop(size);

                if (CollectionUtils.isNotEmpty(activeDevids)) {

                List<String> callBackFailDevids = Lists.newArrayList();

                for (String devid : activeDevids) {

                    LOG.info(String.format("callback devid:%s", devid));

                    if (StringUtils.isNotBlank(devid)) {

                        // The dot is escaped because split takes a regex. Exactly three parts are
                        // required, e.g. "AB12.100.ios"; any other count, as when the device id
                        // contains a dot, drops the entry without requeue.
                        String[] devidInfo= devid.split("\\.");

                            if (devidInfo.length == 3) {

                                String muid;
                                String appType;
                                // For ios or IPHONE entries, in any case, the muid is the MD5
                                // string of the upper-cased device id; all other entries use the
                                // lower-cased one. So "ab12" hashes as "AB12" on ios and as "ab12"
                                // on android.
                                if(StringUtils.equalsIgnoreCase("ios",devidInfo[2]) ||
                                        StringUtils.equalsIgnoreCase("IPHONE",devidInfo[2])) {
                                    muid=MD5.Instance.encode2String(StringUtils.upperCase(devidInfo[0]));
                                    appType="IOS";
                                }
                                else
                                {
                                    muid=MD5.Instance.encode2String(StringUtils.lowerCase(devidInfo[0]));
                                    appType="ANDROID";
                                }

                                // The second part is mapped to the callback app id through the
                                // properties file; an unmapped id is dropped, not requeued.
                                String appid = GdtActiveConfig.getGdtAppidBySsyAppid(devidInfo[1]);
                                if (StringUtils.isNotBlank(appid)) {

                                    try {

                                        String platform = StringUtils.lowerCase(devidInfo[2]);

                                        LOG.info(String.format("appid=%s;muid=%s;platform=%s",appid, muid,platform));

                                        // Both a false result and an exception mark the entry for
                                        // requeue.
                                        if (!gdt.callBack(appid, muid,appType)) {
                                            callBackFailDevids.add(devid);
                                        }

                                    } catch (Exception e) {
                                        LOG.error("callback except",e);
                                        callBackFailDevids.add(devid);
                                    }
                                }
                            }

                    }
                    // A failed device goes back on the queue once, to be called back on a later run.
                    if (!callBackFailDevids.isEmpty()) {
                        // No attempt count is kept, so an entry that always fails is pushed back
                        // after every run.
                        for (String failDevid : callBackFailDevids) {
                            activeQueue.push(failDevid);
                        }
                        callBackFailDevids.clear();
                    }
                }
            }
            if(LOG.isInfoEnabled()) {
                LOG.info("callbackDispatch exec size=" + size);
            }
            }
        }catch (Exception e) {
            LOG.error("doTask error ", e);
        } finally {
            long cost = System.currentTimeMillis()-start;
            // size is the planned batch length, not the number of callbacks made.
            LOG.info("doTask  At " + DateFormater.yyyy_MM_dd__HHmmssS.format(new Date(System.currentTimeMillis())) + " cost(" + cost + ")ms size="+size);
        }
    }

    @ScheduleInAllTask
    public void execute(){
        if(gdtCallbackExecutor == null) {
            LOG.info("no active executor");
            return ;
        }

        // With workNum 3, three doTask runs may pop up to 900 entries per execute call; execute
        // returns once they are submitted, not when they finish.
        for(int i = 0; i < this.workNum; i++) {
            gdtCallbackExecutor.submit(new Runnable() {
                @Override
                public void run() {

                    try{
                        doTask();
                    } catch (Exception e) {
                        LOG.error("gdt active task exec error", e);
                    }
                }
            });

        }
        if(LOG.isInfoEnabled()) {
            LOG.info("gdt active executor at " + DateFormater.yyyy_MM_dd__HHmmssS.format(new Date(System.currentTimeMillis())));
        }

    }


}
