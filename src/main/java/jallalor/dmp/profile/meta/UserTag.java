package jallalor.dmp.profile.meta;

import java.io.Serializable;

/**
 * A tag of a user profile with its weight. Two UserTags are equal when they have the same tag id.
 * The natural order puts the heaviest tag first (ties by ascending tag id), so a sorted profile
 * lists the user's strongest tags at the top.
 */
public class UserTag implements Comparable<UserTag>, Serializable {

    private static final long serialVersionUID = 1L;

    private Long tagId; // 标签id
    private double weight; // 权重
    private String tagName; // 标签名称
    private long dimensionId; // 维度id
    private String dimensionName; // 维度名称

    public UserTag(Long tagId) {
        this.tagId = tagId;
    }

    public UserTag(Long tagId, Double weight) {
        this.tagId = tagId;
        this.weight = weight;
    }

    public Long getTagId() {
        return tagId;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public long getDimensionId() {
        return dimensionId;
    }

    public void setDimensionId(long dimensionId) {
        this.dimensionId = dimensionId;
    }

    public String getDimensionName() {
        return dimensionName;
    }

    public void setDimensionName(String dimensionName) {
        this.dimensionName = dimensionName;
    }

    @Override
    public int compareTo(UserTag o) {
        int c = Double.compare(o.weight, this.weight);
        if (c != 0) {
            return c;
        }
        return Long.compare(this.tagId == null ? 0L : this.tagId, o.tagId == null ? 0L : o.tagId);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UserTag)) {
            return false;
        }
        UserTag other = (UserTag) o;
        return tagId == null ? other.tagId == null : tagId.equals(other.tagId);
    }

    @Override
    public int hashCode() {
        return tagId == null ? 0 : tagId.hashCode();
    }

    /**
     * The tag id alone: SelfUserProfile joins tags with ";" into the stored tag strings, and
     * ProfileUtil.parseUserTags reads those ids back.
     */
    @Override
    public String toString() {
        return String.valueOf(tagId);
    }
}
