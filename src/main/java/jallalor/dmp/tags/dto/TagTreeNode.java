/*
 * Carries one tag-tree node: its id, its parent's id, its name, its dimension and two flags. The
 * object is mutable through plain setters or the nested Builder. Builder writes straight into a
 * single instance it creates up front, and build returns that same instance rather than a copy.
 * Calling build twice therefore yields one object, and Builder setters called after build still
 * change a node already handed out.
 */
package jallalor.dmp.tags.dto;

import jallalor.libs.meta.Bean;

public class TagTreeNode implements Bean {
    private long id;
    private boolean isParent;
    /**
     * A primitive long, so a node whose parent was never set reads 0, not null.
     */
    private long parent;
    private String name;
    private long dimensionId;
    private String dimensionName;
    private boolean nocheck;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * The "get" prefix on a boolean makes bean introspection report the property as "isParent",
     * not "parent", which would clash with the parent field.
     */
    public boolean getIsParent() {
        return isParent;
    }

    public void setIsParent(boolean isParent) {
        this.isParent = isParent;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public long getParent() {
        return parent;
    }

    public void setParent(long parent) {
        this.parent = parent;
    }


    /**
     * As with getIsParent, the "get" prefix yields a bean property named "nocheck".
     */
    public boolean getNocheck() {
        return nocheck;
    }

    public void setNocheck(boolean nocheck) {
        this.nocheck = nocheck;
    }

    public String getDimensionName() {
        return dimensionName;
    }

    public void setDimensionName(String dimensionName) {
        this.dimensionName = dimensionName;
    }

    public long getDimensionId() {
        return dimensionId;
    }

    public void setDimensionId(long dimensionId) {
        this.dimensionId = dimensionId;
    }

    /**
     * Each Builder owns exactly one node; to build another node, create a new Builder.
     */
    public static class Builder {
        private TagTreeNode tagTreeNode;

        public Builder() {
            this.tagTreeNode = new TagTreeNode();
        }

        public Builder setId(long id) {
            this.tagTreeNode.id = id;
            return this;
        }

        public Builder setIsParent(boolean isParent) {
            this.tagTreeNode.isParent = isParent;
            return this;
        }

        public Builder setName(String name) {
            this.tagTreeNode.name = name;
            return this;
        }

        public Builder setParent(long parent) {
            this.tagTreeNode.parent = parent;
            return this;
        }


        public Builder setNocheck(boolean nocheck) {
            this.tagTreeNode.nocheck = nocheck;
            return this;
        }

        public Builder setDimensionName(String dimensionName) {
            this.tagTreeNode.dimensionName = dimensionName;
            return this;
        }

        public Builder setDimensionId(long dimensionId) {
            this.tagTreeNode.dimensionId = dimensionId;
            return this;
        }

        /**
         * Returns the live instance, so the Builder and the caller share it.
         */
        public TagTreeNode build() {
            return tagTreeNode;
        }
    }
}
