/*
 * Returns the values that belong to one data dictionary, matched on dict_id, through a
 * DomainDaoSupport that the setter configures for DataDictValue when Spring injects it.
 */
package jallalor.dmp.stat.dao.mysql;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

import jallalor.dmp.stat.domain.DataDictValue;
import jallalor.framework.dao.DomainDaoSupport;

@Repository
public class DataDictValueDao {

    private DomainDaoSupport<DataDictValue> domainDaoSupport;

    @Autowired
    public void setDomainDaoSupport(DomainDaoSupport<DataDictValue> domainDaoSupport) {
        this.domainDaoSupport = domainDaoSupport;
        this.domainDaoSupport.initConfig(DataDictValue.class);
    }

    public List<DataDictValue> getListByDictId(String dictId) {
        // The dictionary id is bound as the only parameter rather than spliced into the condition
        // text.
        return domainDaoSupport.getListByWhere(" dict_id = ? ", dictId);
    }


}
