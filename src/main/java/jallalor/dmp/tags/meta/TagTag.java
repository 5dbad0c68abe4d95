package jallalor.dmp.tags.meta;

import jallalor.framework.dao.annotation.Table;

/**
 * Edge from a tag (parentId) to one of its related tags (childId). Stored in dmp_tag_tag.
 */
@Table("dmp_tag_tag")
public class TagTag {

    private Long id;
    private long parentId;
    private long childId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public long getChildId() {
        return childId;
    }

    public void setChildId(long childId) {
        this.childId = childId;
    }
}
