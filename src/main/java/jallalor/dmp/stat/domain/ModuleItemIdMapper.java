/*
 * Mutable record tying an item id to an app key, a project, a pTable and a module, with a toString
 * that prints every field for logs.
 */
package jallalor.dmp.stat.domain;

public class ModuleItemIdMapper {
    private String itemId;
    private String appKey;
    private String project;
    private String pTable;
    private String module;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    /**
     * The lowercase p in getpTable and setpTable keeps the JavaBeans property name pTable; named
     * getPTable, Introspector would report PTable, and tools that map by property name would no
     * longer match pTable.
     */
    public String getpTable() {
        return pTable;
    }

    public void setpTable(String pTable) {
        this.pTable = pTable;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    @Override
    public String toString() {
        // Strings are single-quoted and a null field prints as 'null'.
        final StringBuilder sb = new StringBuilder("ModuleItemIdMapper{");
        sb.append("itemId='").append(itemId).append('\'');
        sb.append(", appKey='").append(appKey).append('\'');
        sb.append(", project='").append(project).append('\'');
        sb.append(", pTable='").append(pTable).append('\'');
        sb.append(", module='").append(module).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
