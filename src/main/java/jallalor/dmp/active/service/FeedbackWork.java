/*
 * Drains queued app feedback events and reports each matching activation to its partner company.
 * Each scheduled run submits workerNum tasks to the feedback thread pool. Each task pops up to 50
 * events from the shared queue, checks each event's token against the one cached for its app and
 * device, and passes valid events to ActiveLogService.feedback. Errors are caught per event and
 * per batch, so one bad event does not stop the others.
 */
package jallalor.dmp.active.service;

import com.google.common.base.Preconditions;

import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Service;

import jallalor.dmp.active.dao.cache.ActiveLogCache;
import jallalor.dmp.active.dao.cache.TokenCache;
import jallalor.dmp.feedback.dao.cache.EventQueue;
import jallalor.dmp.feedback.domain.AppFeedback;
import jallalor.dmp.util.DateFormater;
import jallalor.dmp.util.Toolkit;
import jallalor.schedule.annotation.ScheduleInAllTask;

@Service
public class FeedbackWork {

    private final static Logger LOG = LoggerFactory.getLogger(FeedbackWork.class);

    /**
     * The most events one worker takes in one run.
     */
    private static final long BATCH_SIZE = 50;

    @Resource
    private TokenCache tokenCache;
    @Resource
    private ActiveLogCache activeLogCache;
    @Resource
    private CompanyService companyService;
    @Resource
    private ActiveLogService activeLogService;
    @Resource
    private EventQueue eventQueue;

    @Value("${feedback.worker.num}")
    private int workerNum;

    /**
     * This bean is optional; without it, execute logs a line and does nothing.
     */
    @Autowired(required = false)
    @Qualifier("feedbackTaskExecutor")
    private ThreadPoolTaskExecutor feedbackTaskExecutor;


    private boolean verifyToken(AppFeedback appFeedback) {
        Preconditions.checkArgument(appFeedback != null);
        String token = tokenCache.getToken(appFeedback.getAppId(), appFeedback.getDevId());
        // A missing or blank cached token rejects the event, and the comparison ignores case.
        return StringUtils.isNotBlank(token) &&
                StringUtils.equalsIgnoreCase(token, appFeedback.getToken());
    }

    private void feedbackTask(AppFeedback appFeedback) {
        try {
            if (verifyToken(appFeedback)) {
                activeLogService.feedback(appFeedback.getAppId(), appFeedback.getDevId());
            }
        } catch (Exception e) {
            LOG.error("feedbackTask " + appFeedback.toString(), e);
        }
    }

    public void doTask() {
        int size = 0;
        long start = System.currentTimeMillis();
        try {
            // If pop throws, size stays 0 and the log line shows size=0.
            List<AppFeedback> appFeedbackList = eventQueue.pop(BATCH_SIZE);
            for (AppFeedback appFeedback : appFeedbackList) {
                feedbackTask(appFeedback);
            }
            size = appFeedbackList.size();

        } catch (Exception e) {
            LOG.error("doTask error ", e);
        } finally {
            // Runs in finally, so the duration and batch size are logged even after an error.
            long cost = System.currentTimeMillis() - start;
            LOG.info("doTask " +
                    " At " + DateFormater.yyyy_MM_dd__HHmmssS.format(new Date(System.currentTimeMillis())) +
                    " cost(" + cost + ")ms size=" + size);
        }
    }

    @ScheduleInAllTask
    public void execute() {
        if (Toolkit.isNull(feedbackTaskExecutor)) {
            LOG.info("feedbackTaskExecutor is null");
            return;
        }
        // Each run starts workerNum batches that pop from the same queue at once. With workerNum
        // 4, up to 200 events can be handled per run.
        for (int i = 0; i < workerNum; i++) {
            feedbackTaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    doTask();


                }
            });
        }
    }

}
