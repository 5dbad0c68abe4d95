package jallalor.dmp.profile.meta;

import jallalor.framework.dao.annotation.Table;

/**
 * A user profile row of dmp_user_profile: the user or device id with its tags.
 */
@Table("dmp_user_profile")
public class DmpUserProfile {

    private String id;
    private String tags;
    private long createTime; // epoch ms
    private long updateTime; // epoch ms

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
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
