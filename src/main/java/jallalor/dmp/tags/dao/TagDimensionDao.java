/*
 * Queries TagDimension rows through the domainDaoSupport inherited from AbstractNoCacheDao, which
 * learns the entity class from getDomainClass. Dimensions form a tree: top-level ones have a null
 * parent and children are found by parent id.
 */
package jallalor.dmp.tags.dao;

import java.util.List;

import org.springframework.stereotype.Repository;

import jallalor.dmp.tags.meta.TagDimension;
import jallalor.framework.dao.AbstractNoCacheDao;

@Repository
public class TagDimensionDao extends AbstractNoCacheDao<TagDimension> {

    @Override
    public Class<TagDimension> getDomainClass() {
        return TagDimension.class;
    }

    public List<TagDimension> getTopList() {
        return domainDaoSupport.getListByWhere(" parent is null");
    }

    /**
     * In SQL, "parent = ?" with a null argument matches no rows, so getTopList is the way to fetch
     * roots.
     */
    public List<TagDimension> getListByParent(Long parent) {
        return domainDaoSupport.getListByWhere(" parent = ?", parent);
    }

    public TagDimension getByName(String name) {
        return domainDaoSupport.getByWhere(" name = ?", name);
    }

    public int getCountByName(String name) {
        return domainDaoSupport.getCountByWhere(" name = ?", name);
    }
}
