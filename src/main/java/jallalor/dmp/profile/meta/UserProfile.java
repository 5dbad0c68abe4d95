package jallalor.dmp.profile.meta;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

/**
 * A profile reported by another system (画像定制): demographic attributes and tags of one device,
 * stored in the Redis hash DMP.USER.PROFILE.{id}. city and tags hold several values separated by
 * ";".
 */
public class UserProfile implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id; // 存储id
    private String devId; // 终端id
    private String uid; // 用户id
    private String device; // 终端
    private String sex; // 性别, 如male/female
    private String city; // 城市编码, 多个使用;隔开
    private Integer age; // 年龄
    private Integer minAge; // 最小年龄
    private Integer maxAge; // 最大年龄
    private String tags; // 标签, 多个使用;隔开

    public UserProfile(String sex, String city, int age, int minAge, int maxAge, String tags) {
        this.sex = sex;
        this.city = city;
        this.age = age;
        this.minAge = minAge;
        this.maxAge = maxAge;
        this.tags = tags;
    }

    /**
     * True when the profile carries no attribute: no sex, city or tags, and no positive age, min
     * age or max age. The ids do not count.
     */
    public boolean isBlank() {
        return StringUtils.isBlank(sex) && StringUtils.isBlank(city) && StringUtils.isBlank(tags)
                && !positive(age) && !positive(minAge) && !positive(maxAge);
    }

    private static boolean positive(Integer value) {
        return value != null && value > 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getSex() {
        return sex;
    }

    public String getCity() {
        return city;
    }

    public Integer getAge() {
        return age;
    }

    public Integer getMinAge() {
        return minAge;
    }

    public Integer getMaxAge() {
        return maxAge;
    }

    public String getTags() {
        return tags;
    }
}
