/*
 * Holds a mutable device identity whose setters return this, so calls can be chained. The cache
 * uses toRedisKeySuffix to name keys and checkIdentity to decide whether a single put is allowed.
 */
package jallalor.dmp.identity.domain;

import org.apache.commons.lang3.StringUtils;

public class Identity {

    private String devId;

    private String appKey;

    /**
     * As a primitive it is 0 until set, and 0 is what gets cached for identities read from the
     * database.
     */
    private long ssyUid;

    private String mac;

    private String channel;

    public String getDevId() {
        return devId;
    }

    public Identity setDevId(String devId) {
        this.devId = devId;
        return this;
    }

    public String getAppKey() {
        return appKey;
    }

    public Identity setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public long getSsyUid() {
        return ssyUid;
    }

    public Identity setSsyUid(long ssyUid) {
        this.ssyUid = ssyUid;
        return this;
    }

    public String getMac() {
        return mac;
    }

    public Identity setMac(String mac) {
        this.mac = mac;
        return this;
    }

    public String getChannel() {
        return channel;
    }

    public Identity setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    /**
     * Being final, this cannot be overridden, so instance keys always match keys built by the
     * static form that exists() uses.
     */
    public final String toRedisKeySuffix() {
        return buildRedisKeySuffix(appKey, devId);
    }

    /**
     * Nulls are appended as the text "null": appKey "k" with devId null gives "k.null".
     */
    public static String buildRedisKeySuffix(String appKey, String devId) {
        StringBuilder sb = new StringBuilder();
        sb.append(appKey).append(".").append(devId);
        return sb.toString();
    }

    /**
     * Blank means null, empty or whitespace only; mac, channel and ssyUid are not checked.
     */
    public final boolean checkIdentity() {
        return StringUtils.isNotBlank(devId) && StringUtils.isNotBlank(appKey);
    }

    @Override
    public String toString() {
        return "Identity{" +
                "devId='" + devId + '\'' +
                ", appKey='" + appKey + '\'' +
                ", ssyUid=" + ssyUid +
                ", mac='" + mac + '\'' +
                ", channel='" + channel + '\'' +
                '}';
    }
}
