package jallalor.dmp.stat.domain;

import jallalor.framework.dao.annotation.Table;

/**
 * An app module whose items are counted; modules form a tree through pid ("0" or null for roots).
 * Stored in dmp_app_module.
 */
@Table("dmp_app_module")
public class ApplicationModule {

    private String id;
    private String pid; // parent module id
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
