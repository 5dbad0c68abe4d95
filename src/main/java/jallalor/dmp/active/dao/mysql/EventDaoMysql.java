/*
 * Gives MySQL access to event definitions, each of which must have a non-empty event name, through
 * the generic domain helper bound to Event at injection. Add and update check their argument
 * first. The other methods find an event by name, delete by id, count, and list either in pages by
 * descending id or all at once.
 */
package jallalor.dmp.active.dao.mysql;

import com.google.common.base.Preconditions;

import java.sql.SQLException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

import jallalor.dmp.active.dao.EventDao;
import jallalor.dmp.active.domain.Event;
import jallalor.framework.dao.DomainDaoSupport;

@Repository("eventDao")
public class EventDaoMysql implements EventDao {
    private DomainDaoSupport<Event> domainDaoSupport;

    @Autowired
    public void setDomainDaoSupport(DomainDaoSupport<Event> domainDaoSupport) {
        this.domainDaoSupport = domainDaoSupport;
        this.domainDaoSupport.initConfig(Event.class);
    }

    @Override
    public Event add(Event event) throws SQLException {
        // A null event or an empty event name throws IllegalArgumentException before anything
        // reaches the database.
        Preconditions.checkArgument(event != null && StringUtils.isNotEmpty(event.getEvent()));
        return this.domainDaoSupport.add(event);
    }

    @Override
    public Event update(Event event) throws SQLException {
        Preconditions.checkArgument(event != null && StringUtils.isNotEmpty(event.getEvent()));
        return this.domainDaoSupport.update(event);
    }

    @Override
    public boolean deleteById(int id) throws SQLException {
        return this.domainDaoSupport.deleteById(id);
    }

    @Override
    public Event getEvent(String event) throws SQLException {
        // The name is bound as a parameter of the where clause rather than pasted into the SQL.
        return this.domainDaoSupport.getByWhere(" `event` = ? ", new Object[]{event});
    }

    @Override
    public int count() throws SQLException {
        return this.domainDaoSupport.getCountByWhere(" 1= 1", new Object[0]);
    }

    @Override
    public List<Event> getList(int offset, int limit) throws SQLException {
        // The highest ids come first. With offset 20 and limit 10, the call returns rows 21
        // through 30.
        return this.domainDaoSupport.getList("select * from dmp_active_event order by id desc limit ?,?", new Object[]{offset, limit});
    }

    @Override
    public List<Event> getAll() throws SQLException {
        // The always-true clause makes the helper return every event.
        return this.domainDaoSupport.getListByWhere(" 1=1 ", new Object[0]);
    }
}
