/*
 * Gives MySQL access to partner companies in dmp_active_company, passing each call to the generic
 * domain helper bound to Company at injection. It adds, updates, counts and fetches companies by
 * id or in full. It also pages the list either by newest create_time or by a substring match on
 * the name.
 */
package jallalor.dmp.active.dao.mysql;

import java.sql.SQLException;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

import jallalor.dmp.active.dao.CompanyDao;
import jallalor.dmp.active.domain.Company;
import jallalor.framework.dao.DomainDaoSupport;

@Repository("companyDao")
public class CompanyDaoMysql implements CompanyDao {

    private DomainDaoSupport<Company> domainDaoSupport;

    @Autowired
    public void setDomainDaoSupport(DomainDaoSupport<Company> domainDaoSupport) {
        this.domainDaoSupport = domainDaoSupport;
        this.domainDaoSupport.initConfig(Company.class);
    }

    @Override
    public Company add(Company company) throws SQLException {
        return this.domainDaoSupport.add(company);
    }

    @Override
    public boolean update(Company company) throws SQLException {
        // The helper returns the updated object, and a non-null result is reported as success.
        return this.domainDaoSupport.update(company) != null;
    }

    @Override
    public List<Company> getListLikeName(int offset, int limit, String name) throws SQLException {
        // The name is trimmed and wrapped in % so LIKE matches it anywhere in the column; for
        // example " abc " becomes "%abc%". A null name throws NullPointerException here.
        name = name.trim();
        // This query has no ORDER BY, unlike getList, so the pages follow the database's row
        // order. MySQL's limit takes the offset first and the row count second.
        return this.domainDaoSupport.getList("SELECT * FROM dmp_active_company WHERE `name` like ?  limit ? ,?", new Object[]{"%" + name + "%", offset, limit});
    }

    @Override
    public List<Company> getList(int offset, int limit) throws SQLException {
        return this.domainDaoSupport.getList("SELECT * FROM dmp_active_company ORDER BY create_time DESC limit ? ,?", new Object[]{offset, limit});
    }

    @Override
    public int count() throws SQLException {
        // The clause 1=1 is always true, so the where-based helper counts every row.
        return this.domainDaoSupport.getCountByWhere(" 1=1 ", new Object[0]);
    }

    @Override
    public Company get(long id) throws SQLException {
        return this.domainDaoSupport.getById(id);
    }

    @Override
    public List<Company> getAll() throws SQLException {
        return this.domainDaoSupport.getListByWhere(" 1=1", new Object[0]);
    }
}
