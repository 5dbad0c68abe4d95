package jallalor.dmp.logview.domain;

import jallalor.framework.dao.annotation.Table;

/**
 * A uid whose events the log viewer follows, with the time it was last put. Stored in dmp_log_uid.
 */
@Table(value = "dmp_log_uid", id = "uid")
public class Uid {

    private long uid;
    private long updateTime; // epoch ms

    public Uid() {
    }

    /**
     * A uid put now.
     */
    public Uid(long uid) {
        this.uid = uid;
        this.updateTime = System.currentTimeMillis();
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
