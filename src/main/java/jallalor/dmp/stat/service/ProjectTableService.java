/*
 * Manages project-table records, keeping ProjectTableCache in step with ProjectTableDao on writes,
 * while reads go straight to the DAO. Add and update write the cache first and then the DAO.
 * Delete first loads the record by id, because both the cache and the DAO remove by domain.
 */
package jallalor.dmp.stat.service;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import jallalor.dmp.stat.dao.ProjectTableDao;
import jallalor.dmp.stat.dao.cache.ProjectTableCache;
import jallalor.dmp.stat.domain.ProjectTableDomain;

@Service
public class ProjectTableService {
    @Resource
    private ProjectTableDao projectTableDao;

    @Resource
    private ProjectTableCache projectTableCache;

    public List<ProjectTableDomain> listAll() {
        return projectTableDao.listAllProjectTable();
    }

    public ProjectTableDomain getById(Integer id) {
        return projectTableDao.getById(id);
    }

    public boolean addProjectTable(ProjectTableDomain projectTableDomain) {
        // The cache is written before the DAO, so an exception from the DAO leaves the cache entry
        // in place.
        projectTableCache.insert(projectTableDomain);
        projectTableDao.add(projectTableDomain);
        // Returns true whenever no exception is thrown; failures surface only as exceptions.
        return true;
    }

    public boolean update(ProjectTableDomain projectTableDomain) {
        projectTableCache.insert(projectTableDomain);
        projectTableDao.update(projectTableDomain);
        return true;
    }

    public boolean delete(int id) {
        ProjectTableDomain domain = projectTableDao.getById(id);
        if (domain != null) {
            projectTableCache.del(domain);
            projectTableDao.delete(domain);
            return true;
        } else {
            // An unknown id throws instead of returning false, and neither the cache nor the DAO
            // is touched.
            throw new IllegalArgumentException("not found this id: " + id);
        }
    }

    public ProjectTableDomain get(String project, String table) {
        return projectTableDao.queryProjectTable(project, table);
    }
}
