package jallalor.dmp.stat.domain;

import jallalor.framework.dao.annotation.Table;

/**
 * Maps a (project, pTable) pair to the short key used in the HBase row keys and Redis keys of its
 * statistics. Stored in dmp_project_table.
 */
@Table("dmp_project_table")
public class ProjectTableDomain {

    private Integer id;
    private String project;
    private String pTable;
    private String key;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getpTable() {
        return pTable;
    }

    public void setpTable(String pTable) {
        this.pTable = pTable;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
