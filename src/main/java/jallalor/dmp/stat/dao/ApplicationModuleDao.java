/*
 * Declares read-only lookups of ApplicationModule records: the full list, a single module by its
 * id, and the modules under a given parent id.
 */
package jallalor.dmp.stat.dao;

import java.util.List;

import jallalor.dmp.stat.domain.ApplicationModule;

public interface ApplicationModuleDao {

    List<ApplicationModule> getApplicationModuleList();

    ApplicationModule getModuleById(String moduleId);

    List<ApplicationModule> getModuleByParentId(String parentId);

}
