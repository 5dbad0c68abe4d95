package jallalor.dmp.active.domain;

import jallalor.framework.dao.annotation.Table;

/**
 * An app event name that partners may be called back for. Stored in dmp_active_event.
 */
@Table("dmp_active_event")
public class Event {

    private Integer id;
    private String event; // event name, unique
    private long createTime; // epoch ms

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
