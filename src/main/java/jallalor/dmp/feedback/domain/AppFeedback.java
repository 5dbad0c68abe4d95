/*
 * Carries one app feedback record with device, app, channel, version, signing and event fields. It
 * is built from a fastjson JSONObject through the constructor or of, serialized with MessagePack
 * via @Message for the Redis event queue, and rendered either as a labelled toString for logs or
 * as a tab-separated line by traceString.
 */
package jallalor.dmp.feedback.domain;

import com.alibaba.fastjson.JSONObject;

import org.msgpack.annotation.Message;

@Message
public class AppFeedback {
    private String devId;
    private String appType;
    private String mac;
    private int appId;
    private long convTime;
    private long uid;
    private String channel;
    private String version;
    private String uuid;
    private String sign;
    private int startType;
    private String event;
    private String token;
    private String cityKey;
    private String deviceModel;
    private String osVersion;


    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public long getConvTime() {
        return convTime;
    }

    public void setConvTime(long convTime) {
        this.convTime = convTime;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getStartType() {
        return startType;
    }

    public void setStartType(int startType) {
        this.startType = startType;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCityKey() {
        return cityKey;
    }

    public void setCityKey(String cityKey) {
        this.cityKey = cityKey;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    /**
     * Returns appId as text: appId 1024 gives "1024", and an appId absent from the JSON gives "0".
     */
    public String getAppKey() {
        return String.valueOf(appId);
    }

    /**
     * EventQueue.pop decodes into an instance made by this constructor, so it must remain public
     * and take no arguments.
     */
    public AppFeedback() {

    }

    /**
     * Missing string keys leave fields null, while fastjson's getIntValue and getLongValue turn
     * missing or null numeric keys into 0.
     */
    public AppFeedback(JSONObject json) {
        this.devId = json.getString("devId");
        this.appType = json.getString("appType");
        this.mac = json.getString("mac");
        this.appId = json.getIntValue("appId");
        this.convTime = json.getLongValue("convTime");
        this.uid = json.getLongValue("uid");
        this.channel = json.getString("channel");
        this.version = json.getString("version");
        this.uuid = json.getString("uuid");
        this.sign = json.getString("sign");
        this.startType = json.getIntValue("startType");

        this.cityKey = json.getString("cityKey");
        this.deviceModel = json.getString("deviceModel");
        this.osVersion = json.getString("osVersion");

        // Token and event are read only when their keys are present; otherwise they keep null, as
        // the other string fields would.
        if(json.containsKey("token")) {
            this.token = json.getString("token");
        }
        if(json.containsKey("event")) {
            this.event = json.getString("event");
        }
    }

    /**
     * Static factory that does the same as the JSONObject constructor.
     */
    public static AppFeedback of(JSONObject jsonObject) {
        return new AppFeedback(jsonObject);
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and numbers are not, so a null string shows as
        // 'null'.
        return "AppFeedback{" +
                "devId='" + devId + '\'' +
                ", appType='" + appType + '\'' +
                ", mac='" + mac + '\'' +
                ", appId=" + appId +
                ", convTime=" + convTime +
                ", uid=" + uid +
                ", channel='" + channel + '\'' +
                ", version='" + version + '\'' +
                ", uuid='" + uuid + '\'' +
                ", sign='" + sign + '\'' +
                ", startType=" + startType +
                ", event='" + event + '\'' +
                ", token='" + token + '\'' +
                ", cityKey='" + cityKey + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", osVersion='" + osVersion + '\'' +
                '}';
    }

    /**
     * Joins 16 fields, each followed by a tab, in the order uuid, devId, mac, uid, appId, appType,
     * convTime, channel, version, sign, startType, event, token, cityKey, deviceModel, osVersion.
     * The line therefore ends with a tab, and null fields print as null.
     */
    public String traceString() {
        StringBuilder sb = new StringBuilder();
        sb.append(uuid).append("\t");
        sb.append(devId).append("\t");
        sb.append(mac).append("\t");
        sb.append(uid).append("\t");
        sb.append(appId).append("\t");
        sb.append(appType).append("\t");
        sb.append(convTime).append("\t");
        sb.append(channel).append("\t");
        sb.append(version).append("\t");
        sb.append(sign).append("\t");
        sb.append(startType).append("\t");
        sb.append(event).append("\t");
        sb.append(token).append("\t");

        // Because cityKey, deviceModel and osVersion come after token, readers splitting on tabs
        // find them in columns 14 to 16.
        sb.append(cityKey).append("\t");
        sb.append(deviceModel).append("\t");
        sb.append(osVersion).append("\t");
        return sb.toString();
    }
}
