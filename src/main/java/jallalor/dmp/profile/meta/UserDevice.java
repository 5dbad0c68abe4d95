package jallalor.dmp.profile.meta;

import jallalor.framework.dao.annotation.Table;

/**
 * Links a device to a user. Stored in dmp_user_device, one row per (devId, uid); the columns are in
 * this order: dev_id, uid, create_time, update_time.
 */
@Table(value = "dmp_user_device", id = "dev_id")
public class UserDevice {

    private String devId;
    private String uid;
    private long createTime; // epoch ms
    private long updateTime; // epoch ms

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
