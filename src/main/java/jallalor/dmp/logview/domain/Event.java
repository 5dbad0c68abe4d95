package jallalor.dmp.logview.domain;

import jallalor.framework.dao.annotation.Column;
import jallalor.framework.dao.annotation.Table;
import jallalor.framework.dao.annotation.Transient;

/**
 * One logged event of a user, shown by the log viewer. Stored in dmp_log_event.
 */
@Table("dmp_log_event")
public class Event {

    private Long id;
    private long uid;
    private String event; // event name
    private String content; // logged detail
    /**
     * Event time in epoch ms, column event_time.
     */
    @Column("event_time")
    private long eventTimeStamp;
    /**
     * Event time formatted for display; not stored.
     */
    @Transient
    private String eventTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getEventTimeStamp() {
        return eventTimeStamp;
    }

    public void setEventTimeStamp(long eventTimeStamp) {
        this.eventTimeStamp = eventTimeStamp;
    }

    public String getEventTime() {
        return eventTime;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }
}
