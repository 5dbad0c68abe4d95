/*
 * Declares lookup and upkeep of ProjectTableDomain records: listing all, finding one by the
 * project and pTable pair or by int id, and add, update and delete.
 */
package jallalor.dmp.stat.dao;

import java.util.List;

import jallalor.dmp.stat.domain.ProjectTableDomain;

public interface ProjectTableDao {

    List<ProjectTableDomain> listAllProjectTable();

    /**
     * domain按照主键project和pTable查找
     * @param project
     * @param pTable
     * @return
     */
    ProjectTableDomain queryProjectTable(String project, String pTable);

    ProjectTableDomain getById(int id);

    ProjectTableDomain add(ProjectTableDomain projectTable);

    ProjectTableDomain update(ProjectTableDomain projectTable);

    boolean delete(ProjectTableDomain projectTable);

}
