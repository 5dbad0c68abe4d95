/*
 * Records uids through UidDao and returns a user's event logs from EventDao, newest first, with a
 * readable time string filled in for each.
 */
package jallalor.dmp.logview.service;

import java.util.List;

import javax.annotation.Resource;

import org.joda.time.DateTime;
import org.springframework.stereotype.Service;

import jallalor.dmp.logview.dao.EventDao;
import jallalor.dmp.logview.dao.UidDao;
import jallalor.dmp.logview.domain.Event;
import jallalor.dmp.logview.domain.Uid;

@Service
public class LogViewService {


    @Resource
    private EventDao logEventDao;

    @Resource
    private UidDao uidDao;

    public void setUid(long uid) {
        uidDao.put(new Uid(uid));
    }

    public List<Event> getEventLogs(long uid, long lastTime, long logCount) {
        List<Event> events = logEventDao.getEvents(uid, lastTime, logCount);

        for (Event event : events) {
            // Joda builds the DateTime in the JVM's default time zone.
            DateTime dateTime = new DateTime(event.getEventTimeStamp());
            // The events are changed in place; the pattern joins the date and the time with a
            // colon.
            event.setEventTime(dateTime.toString("yyyy-MM-dd:HH:mm:ss"));
        }

        return events;
    }
}
