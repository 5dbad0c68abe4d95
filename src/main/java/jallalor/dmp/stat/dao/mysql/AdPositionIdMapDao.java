/*
 * Reads every AdPositionIdMap row through a DomainDaoSupport; the setter configures that support
 * for the AdPositionIdMap class as soon as Spring injects it, before any query can run.
 */
package jallalor.dmp.stat.dao.mysql;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

import jallalor.dmp.stat.domain.AdPositionIdMap;
import jallalor.framework.dao.DomainDaoSupport;

@Repository
public class AdPositionIdMapDao {

    private DomainDaoSupport<AdPositionIdMap> domainDaoSupport;

    @Autowired
    public void setDomainDaoSupport(DomainDaoSupport<AdPositionIdMap> domainDaoSupport) {
        this.domainDaoSupport = domainDaoSupport;
        this.domainDaoSupport.initConfig(AdPositionIdMap.class);
    }

    public List<AdPositionIdMap> getList() {
        // The condition 1= 1 is always true, so the where-based lookup returns the whole table
        // unfiltered.
        return this.domainDaoSupport.getListByWhere(" 1= 1 ");
    }


}
