/*
 * Stores TagTag edges, each linking a parent tag id to a child tag id. TagService replaces a tag's
 * edges by calling deleteByParentId and then add with freshly built edges, so that order keeps old
 * edges from surviving.
 */
package jallalor.dmp.tags.dao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

import jallalor.dmp.tags.meta.TagTag;
import jallalor.framework.dao.DomainDaoSupport;

@Repository
public class TagTagDao {
    private DomainDaoSupport<TagTag> domainDaoSupport;

    @Autowired
    public void setDomainDaoSupport(DomainDaoSupport<TagTag> domainDaoSupport) {
        this.domainDaoSupport = domainDaoSupport;
        this.domainDaoSupport.initConfig(TagTag.class);
    }

    public List<TagTag> add(List<TagTag> tagTagList) {
        // Failed rows are skipped instead of aborting the batch, so duplicates or bad edges do not
        // stop the others.
        return domainDaoSupport.batchAddIgnoreError(tagTagList);
    }

    /**
     * Removes every edge whose parent_id equals the given tag id.
     */
    public boolean deleteByParentId(long parentId) {
        // The raw DELETE goes through update with the table name read from the support's config.
        return domainDaoSupport.update("delete from `" + domainDaoSupport.getTableConfig().getTableName() + "` where parent_id = ?", parentId);
    }

    public List<TagTag> getList(long parentId) {
        return domainDaoSupport.getListByWhere("parent_id = ?", parentId);
    }
}
