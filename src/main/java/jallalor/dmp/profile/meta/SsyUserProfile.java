/*
 * A serializable holder for one computed profile: its id, the device ids and terminals linked to
 * it, its weighted tags with their summed weight, and two timestamps. Every field is set and read
 * only through plain accessors. Nothing here sorts the tags or recomputes totalTagWeight, so the
 * code that builds the object decides whether they match.
 */
package jallalor.dmp.profile.meta;

import java.io.Serializable;
import java.util.List;

/**
 * The computed profile of a device or user, as stored in the Redis hash u.profile.{id}.
 */
public class SsyUserProfile implements Serializable {

    /**
     * Fixed at 1, so Java serialization accepts older bytes of this class as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String id; // 设备id或用户id
    private List<String> devIdList; // 设备id列表
    private List<String> deviceList; // 终端列表
    private List<UserTag> tags; // 标签, 按UserTag的自然顺序(权重从高到低)
    /**
     * Boxed, so it is null until set, unlike the long timestamps, which read 0.
     */
    private Double totalTagWeight; // 标签权重之和
    private long createTime; // 创建时间
    private long updateTime; // 最近更新时间

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<String> getDevIdList() {
        return devIdList;
    }

    public void setDevIdList(List<String> devIdList) {
        this.devIdList = devIdList;
    }

    public List<String> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<String> deviceList) {
        this.deviceList = deviceList;
    }

    public List<UserTag> getTags() {
        return tags;
    }

    public void setTags(List<UserTag> tags) {
        this.tags = tags;
    }

    public Double getTotalTagWeight() {
        return totalTagWeight;
    }

    public void setTotalTagWeight(Double totalTagWeight) {
        this.totalTagWeight = totalTagWeight;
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
