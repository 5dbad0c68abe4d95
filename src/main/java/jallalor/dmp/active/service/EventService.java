/*
 * A thin service over the event DAO: add stamps the creation time, and the list calls pass
 * straight through.
 */
package jallalor.dmp.active.service;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import jallalor.dmp.active.dao.EventDao;
import jallalor.dmp.active.domain.Event;

@Service
public class EventService {

    @Resource
    private EventDao eventDao;

    public boolean add(Event event) throws Exception {
        // The create time is set here in milliseconds, so callers need not set it. Success means
        // the DAO returned a non-null event.
        event.setCreateTime(System.currentTimeMillis());
        return  this.eventDao.add(event) != null;
    }

    public List<Event> getPageList(int offset, int limit) throws Exception {
        return this.eventDao.getList(offset, limit);
    }
    public List<Event> getAll() throws Exception {
        return this.eventDao.getAll();
    }
}
