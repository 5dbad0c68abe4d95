// Stand-in for the maker's jallalor.framework.dao library: base of DAOs that go straight to MySQL, with no cache.
package jallalor.framework.dao;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Base DAO over one entity class. It receives its own DomainDaoSupport and binds it to
 * {@link #getDomainClass()}; subclasses use the protected {@code domainDaoSupport} for their
 * queries.
 */
public abstract class AbstractNoCacheDao<T> {

    protected DomainDaoSupport<T> domainDaoSupport;

    public abstract Class<T> getDomainClass();

    @Autowired
    public void setDomainDaoSupport(DomainDaoSupport<T> domainDaoSupport) {
        this.domainDaoSupport = domainDaoSupport;
        this.domainDaoSupport.initConfig(getDomainClass());
    }

    /**
     * Inserts the entity; returns it with its generated id set.
     */
    public T add(T entity) {
        return domainDaoSupport.add(entity);
    }

    /**
     * Returns the updated entity, or null when no row has its id.
     */
    public T update(T entity) {
        return domainDaoSupport.update(entity);
    }

    public T getById(Object id) {
        return domainDaoSupport.getById(id);
    }

    /**
     * Sets one column of the row with the given id.
     */
    public boolean update(Object id, String column, Object value) {
        DomainDaoSupport.TableConfig config = domainDaoSupport.getTableConfig();
        return domainDaoSupport.update("update `" + config.getTableName() + "` set `" + column + "` = ? where `"
                + config.getIdColumn() + "` = ?", value, id);
    }
}
