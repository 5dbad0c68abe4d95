/*
 * Finds cities whose dist_name contains a given text, through a DomainDaoSupport that the setter
 * configures for City when Spring injects it.
 */
package jallalor.dmp.stat.dao.mysql;

import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

import jallalor.dmp.stat.dao.CityDao;
import jallalor.dmp.stat.domain.City;
import jallalor.framework.dao.DomainDaoSupport;

@Repository("cityDao")
public class CityDaoImpl implements CityDao {

    private DomainDaoSupport<City> domainDaoSupport;

    @Autowired
    public void setDomainDaoSupport(DomainDaoSupport<City> domainDaoSupport) {
        this.domainDaoSupport = domainDaoSupport;
        this.domainDaoSupport.initConfig(City.class);
    }

    @Override
    public List<City> queryLike(String distName) throws IOException {
        // Null or blank input fails here with IllegalArgumentException before any query runs; an
        // empty name would otherwise produce the pattern %% and match every row.
        Preconditions.checkArgument(StringUtils.isNotBlank(distName));
        // The text is wrapped in % wildcards for a substring match, so 'Hang' becomes '%Hang%'; a
        // % or _ inside the input keeps its LIKE meaning.
        return this.domainDaoSupport.getListByWhere(" dist_name like ? ", "%" + distName + "%");
    }

}
