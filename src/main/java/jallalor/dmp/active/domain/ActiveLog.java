/*
 * A plain data holder for one activation row; the @Message annotation lets MessagePack write and
 * read it as bytes as well. The all-arguments constructor fills every field except id, and getters
 * and setters expose each field with no checks.
 */
package jallalor.dmp.active.domain;

import org.msgpack.annotation.Message;

import jallalor.framework.dao.annotation.Table;

/**
 * One device activation reported by a partner. Stored in dmp_active_log and cached in Redis as
 * MessagePack bytes (ActiveLogCache) until the device's event triggers the partner callback.
 */
@Message
@Table("dmp_active_log")
public class ActiveLog {

    private Long id;
    private String deviceId;
    /**
     * A primitive int, so it reads 0 when never set.
     */
    private int appKey;
    private String appType;
    /**
     * Boxed here, but the constructor takes a primitive long, so an object built that way never
     * has a null companyId; only setCompanyId can store null.
     */
    private Long companyId;
    private String channelId;
    /**
     * Callback outcome, a FeedbackStatus code.
     */
    private Integer feedbackStatus;
    private long createTime; // epoch ms
    private long updateTime; // epoch ms
    private String feedbackUrl; // partner callback URL

    public ActiveLog() {
    }

    /**
     * feedbackStatus stays boxed and may be passed as null. The two times are taken as given;
     * nothing here stamps the current time.
     */
    public ActiveLog(String deviceId, int appKey, String appType, long companyId, String channelId,
            Integer feedbackStatus, long createTime, long updateTime, String feedbackUrl) {
        this.deviceId = deviceId;
        this.appKey = appKey;
        this.appType = appType;
        this.companyId = companyId;
        this.channelId = channelId;
        this.feedbackStatus = feedbackStatus;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.feedbackUrl = feedbackUrl;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getAppKey() {
        return appKey;
    }

    public void setAppKey(int appKey) {
        this.appKey = appKey;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public Long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public Integer getFeedbackStatus() {
        return feedbackStatus;
    }

    public void setFeedbackStatus(Integer feedbackStatus) {
        this.feedbackStatus = feedbackStatus;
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

    public String getFeedbackUrl() {
        return feedbackUrl;
    }

    public void setFeedbackUrl(String feedbackUrl) {
        this.feedbackUrl = feedbackUrl;
    }

    @Override
    public String toString() {
        // Prints every field, including the callback URL, and shows null fields as "null".
        return "ActiveLog{id=" + id + ", deviceId=" + deviceId + ", appKey=" + appKey + ", appType=" + appType
                + ", companyId=" + companyId + ", channelId=" + channelId + ", feedbackStatus=" + feedbackStatus
                + ", createTime=" + createTime + ", updateTime=" + updateTime + ", feedbackUrl=" + feedbackUrl + "}";
    }
}
