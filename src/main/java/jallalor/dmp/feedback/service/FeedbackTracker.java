/*
 * Buffers verified feedback records in a static queue shared by every instance and writes them to
 * the "feedbackLogger" log in batches. AppFeedbackServiceImpl.feedback calls push, and each trace
 * call drains at most 100 records.
 */
package jallalor.dmp.feedback.service;

import java.util.Date;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

import jallalor.dmp.feedback.domain.AppFeedback;
import jallalor.dmp.util.DateFormater;
import jallalor.dmp.util.Toolkit;
import jallalor.schedule.annotation.ScheduleInAllTask;

@Service
public class FeedbackTracker {

    private static final Logger LOG = LoggerFactory.getLogger("feedbackLogger");

    private static final ConcurrentLinkedQueue<AppFeedback> TRACES = new ConcurrentLinkedQueue<AppFeedback>();

    private static final int TRACE_NUM = 100;

    public void push(AppFeedback feedback) {
        TRACES.add(feedback);
    }

    @ScheduleInAllTask
    public void trace(){
        // The batch size is fixed before polling, so records added in the meantime wait for a
        // later call; with 250 queued, three calls drain 100, 100 and 50.
        int size = Math.min(TRACE_NUM, TRACES.size());

        while (size-- > 0){
            AppFeedback feedback = TRACES.poll();
            // poll returns null if another thread emptied the queue first.
            if(Toolkit.isNotNull(feedback)) {
                LOG.info(feedback.traceString());
            }
        }

        LOG.info("trace At " + DateFormater.yyyy_MM_dd__HHmmssS.format(new Date(System.currentTimeMillis())));
    }

}
