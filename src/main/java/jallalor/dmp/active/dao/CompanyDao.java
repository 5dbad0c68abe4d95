/*
 * Declares storage operations for companies: adding and updating one, fetching one by numeric id,
 * listing all, counting, and reading pages given by offset and limit, optionally filtered by name.
 * Each may throw SQLException.
 */
package jallalor.dmp.active.dao;

import java.sql.SQLException;
import java.util.List;

import jallalor.dmp.active.domain.Company;

/**
 * 公司数据操作接口类
 */
public interface CompanyDao {
    public Company add(Company company) throws SQLException;

    public boolean update(Company company) throws SQLException;

    public List<Company> getListLikeName(int offset, int limit, String name) throws SQLException;

    public List<Company> getList(int offset, int limit) throws SQLException;

    int count() throws SQLException;
    
    public Company get(long id) throws SQLException;

    public List<Company> getAll() throws SQLException;
    
}
