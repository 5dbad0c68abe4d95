/*
 * Looks up application modules, which are linked to a parent through their pid column. It can
 * return the top-level modules, one module by primary key, or the direct children of a given
 * parent. All three go through a DomainDaoSupport that the setter configures for ApplicationModule
 * when Spring injects it.
 */
package jallalor.dmp.stat.dao.mysql;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

import jallalor.dmp.stat.dao.ApplicationModuleDao;
import jallalor.dmp.stat.domain.ApplicationModule;
import jallalor.framework.dao.DomainDaoSupport;

@Repository("applicationModuleDao")
public class ApplicationModuleDaoImpl implements ApplicationModuleDao {

    private DomainDaoSupport<ApplicationModule> domainDaoSupport;

    @Autowired
    public void setDomainDaoSupport(DomainDaoSupport<ApplicationModule> domainDaoSupport) {
        this.domainDaoSupport = domainDaoSupport;
        this.domainDaoSupport.initConfig(ApplicationModule.class);
    }

    @Override
    public List<ApplicationModule> getApplicationModuleList() {
        // A module counts as top level when its pid is the string '0' or is null, so both forms of
        // root are returned.
        return this.domainDaoSupport.getListByWhere(" pid = '0' or pid is null ");
    }


    @Override
    public ApplicationModule getModuleById(String id) {
        return this.domainDaoSupport.getByPrimary(id);
    }

    @Override
    public List<ApplicationModule> getModuleByParentId(String parentId) {
        // Only direct children come back, with the parent id bound as a parameter; there is no
        // recursion down the tree here.
        return this.domainDaoSupport.getListByWhere(" pid = ? ", parentId);
    }

}
