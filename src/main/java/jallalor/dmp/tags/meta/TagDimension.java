/*
 * A mapped row of the tag dimension tree: each dimension refers to its parent by id, and a Tag
 * refers to its dimension through its dimensionId.
 */
package jallalor.dmp.tags.meta;

import java.io.Serializable;

import jallalor.framework.dao.annotation.Table;

/**
 * A node of the tag dimension tree; tags belong to one dimension. Stored in dmp_tag_dimension.
 */
@Table("dmp_tag_dimension")
public class TagDimension implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String name;
    private String desc;
    /**
     * Boxed so that it can hold null, unlike the primitive id field, which defaults to 0.
     */
    private Long parent; // parent dimension id
    /**
     * Neither timestamp is set by this class; a new instance keeps 0 in both until a caller sets
     * them.
     */
    private long createTime; // epoch ms
    private long updateTime; // epoch ms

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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Long getParent() {
        return parent;
    }

    public void setParent(Long parent) {
        this.parent = parent;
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
