/*
 * Stores and reads project/table records by passing every operation to a DomainDaoSupport, which
 * the setter configures for ProjectTableDomain when Spring injects it. Lookups use either the
 * numeric id or the project and p_table pair. Add, update and delete pass the domain object
 * straight through and return whatever the support returns.
 */
package jallalor.dmp.stat.dao.mysql;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

import jallalor.dmp.stat.dao.ProjectTableDao;
import jallalor.dmp.stat.domain.ProjectTableDomain;
import jallalor.framework.dao.DomainDaoSupport;

@Repository("ProjectTableDao")
public class ProjectTableDaoImpl implements ProjectTableDao {

    private DomainDaoSupport<ProjectTableDomain> domainDaoSupport;

    @Autowired
    public void setDomainDaoSupport(DomainDaoSupport<ProjectTableDomain> domainDaoSupport) {
        this.domainDaoSupport = domainDaoSupport;
        this.domainDaoSupport.initConfig(ProjectTableDomain.class);
    }

    @Override
    public List<ProjectTableDomain> listAllProjectTable() {
        // The condition id is not null acts as a match-all filter, so every record is listed.
        return this.domainDaoSupport.getListByWhere(" id is not null ");
    }


    @Override
    public ProjectTableDomain queryProjectTable(String project, String pTable) {
        // Both values are bound as parameters, and a single object comes back, so the project and
        // p_table pair is treated as naming one record.
        return this.domainDaoSupport.getByWhere(" project = ? and p_table = ? ", project, pTable);
    }

    @Override
    public ProjectTableDomain getById(int id) {
        return this.domainDaoSupport.getById(id);
    }

    @Override
    public ProjectTableDomain add(ProjectTableDomain domain) {
        return this.domainDaoSupport.add(domain);
    }

    @Override
    public ProjectTableDomain update(ProjectTableDomain domain) {
        return this.domainDaoSupport.update(domain);
    }

    @Override
    public boolean delete(ProjectTableDomain domain) {
        return this.domainDaoSupport.delete(domain);
    }

}
