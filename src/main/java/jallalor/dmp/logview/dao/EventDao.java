/*
 * Loads a user's events that come after a timestamp, using the generic DomainDaoSupport, which is
 * set up for Event when Spring injects it.
 */
package jallalor.dmp.logview.dao;

import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

import jallalor.dmp.logview.domain.Event;
import jallalor.framework.dao.DomainDaoSupport;

@Repository("logEventDao")
public class EventDao {

    private DomainDaoSupport<Event> domainDaoSupport;


    @Autowired
    public void setDomainDaoSupport(DomainDaoSupport<Event> domainDaoSupport) {
        this.domainDaoSupport = domainDaoSupport;
        // initConfig must run before any query, so it is called as soon as the support object is
        // injected.
        this.domainDaoSupport.initConfig(Event.class);
    }

    public List<Event> getEvents(long uid, long lastTime, long logCount) {
        // The query sorts ascending and then applies the limit, so it returns the oldest logCount
        // events after lastTime. With times 5, 6, 7, 8, lastTime 4 and logCount 3, the query gives
        // 5, 6, 7, and the reverse returns 7, 6, 5.
        List<Event> ret = domainDaoSupport.getListByWhere(" 1=1 and uid = ? and event_time >? order by event_time limit ?", new Object[]{uid, lastTime, logCount});
        Collections.reverse(ret);
        return ret;
    }
}
