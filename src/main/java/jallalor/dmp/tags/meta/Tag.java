package jallalor.dmp.tags.meta;

import java.io.Serializable;
import java.util.Objects;

import jallalor.framework.dao.annotation.Table;

/**
 * A tag of a dimension. Stored in dmp_tag; status 0 marks a soft-deleted tag.
 */
@Table("dmp_tag")
public class Tag implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String name;
    private String alias;
    private long dimensionId;
    private String dimensionName; // copied from the dimension when the tag is added
    /**
     * JSON array of the related tags, each {"id", "name", "dimensionId", "dimensionName"}.
     */
    private String relatedTags;
    private int reference; // 引用次数
    private int relevance; // 相关度
    /**
     * 1 active, 0 deleted. A new tag is active.
     */
    private int status = 1;
    private long createTime; // epoch ms
    private long updateTime; // epoch ms

    public static Builder newBuilder() {
        return new Builder();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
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

    public String getRelatedTags() {
        return relatedTags;
    }

    public void setRelatedTags(String relatedTags) {
        this.relatedTags = relatedTags;
    }

    public int getReference() {
        return reference;
    }

    public void setReference(int reference) {
        this.reference = reference;
    }

    public int getRelevance() {
        return relevance;
    }

    public void setRelevance(int relevance) {
        this.relevance = relevance;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    /**
     * A shallow copy, used to add several tags that share this tag's other fields.
     */
    @Override
    public Tag clone() {
        try {
            return (Tag) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Two tags are equal when their id, name and alias match, the fields the tag edit form sends.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Tag)) {
            return false;
        }
        Tag other = (Tag) o;
        return id == other.id && Objects.equals(name, other.name) && Objects.equals(alias, other.alias);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name, alias);
    }

    public static class Builder {
        private final Tag tag = new Tag();

        public Builder setId(Long id) {
            tag.id = id;
            return this;
        }

        public Builder setName(String name) {
            tag.name = name;
            return this;
        }

        public Builder setDimensionId(Long dimensionId) {
            tag.dimensionId = dimensionId;
            return this;
        }

        public Builder setDimensionName(String dimensionName) {
            tag.dimensionName = dimensionName;
            return this;
        }

        public Tag build() {
            return tag;
        }
    }
}
