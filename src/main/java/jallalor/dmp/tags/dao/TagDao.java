/*
 * Reads and writes Tag rows through a DomainDaoSupport that the setter binds to Tag before any
 * query runs. Every list and count query filters on status=1, so rows with another status never
 * show up in them, and every list query sorts newest update_time first. The paged methods take
 * offset then limit but hand them to the support as limit then offset. The single-row add,
 * getById, delete and update carry JallalorCache annotations with a matching option type, while
 * the batch add has none.
 */
package jallalor.dmp.tags.dao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

import jallalor.dmp.tags.meta.Tag;
import jallalor.framework.dao.DomainDaoSupport;
import jallalor.framework.dao.annotation.JallalorCache;
import jallalor.framework.dao.util.Constant;

@Repository
public class TagDao {
    private DomainDaoSupport<Tag> domainDaoSupport;

    @Autowired
    public void setDomainDaoSupport(DomainDaoSupport<Tag> domainDaoSupport) {
        this.domainDaoSupport = domainDaoSupport;
        // initConfig must run here, at injection, because every query below relies on the support
        // already being configured for Tag.
        this.domainDaoSupport.initConfig(Tag.class);
    }

    public List<Tag> getList(int offset, int limit) {
        // The support takes limit before offset, so the order of the caller's arguments is swapped
        // on purpose.
        return domainDaoSupport.getListByWhere(" status=1 order by update_time desc", limit, offset);
    }

    public List<Tag> getList() {
        return domainDaoSupport.getListByWhere(" status=1 order by update_time desc ");
    }

    public int getTotalCount() {
        return domainDaoSupport.getCountByWhere(" status=1");
    }

    public List<Tag> getListByTagName(String tagName, int offset, int limit) {
        return domainDaoSupport.getListByWhere(" status=1 and name = ? order by update_time desc", limit, offset, tagName);
    }

    public int getCountByTagName(String tagName) {
        return domainDaoSupport.getCountByWhere(" status=1 and name = ?", tagName);
    }

    public List<Tag> getListByDimensionId(long dimensionId, int offset, int limit) {
        return domainDaoSupport.getListByWhere(" status=1 and dimension_id = ? order by update_time desc", limit, offset, dimensionId);
    }

    public int getCountByDimensionId(long dimensionId) {
        return domainDaoSupport.getCountByWhere(" status=1 and dimension_id = ?", dimensionId);
    }

    public List<Tag> getListByDimensionIdAndTagName(long dimensionId, String tagName, int offset, int limit) {
        return domainDaoSupport.getListByWhere(" status=1 and dimension_id = ? and name = ? order by update_time desc", limit, offset, dimensionId, tagName);
    }

    public int getCountByDimensionIdAndTagName(long dimensionId, String tagName) {
        return domainDaoSupport.getCountByWhere(" status=1 and dimension_id = ? and name = ?", dimensionId, tagName);
    }

    @JallalorCache(optionType = Constant.CacheOptionType.ADD)
    public Tag add(Tag tag) {
        return domainDaoSupport.add(tag);
    }

    /**
     * Rows that fail are skipped rather than failing the whole batch, so the returned list can be
     * shorter than the input; this path bypasses the cache annotation.
     */
    public List<Tag> add(List<Tag> tagList) {
        return domainDaoSupport.batchAddIgnoreError(tagList);
    }

    @JallalorCache(optionType = Constant.CacheOptionType.GET)
    public Tag getById(long id) {
        return domainDaoSupport.getById(id);
    }

    @JallalorCache(optionType = Constant.CacheOptionType.DELETE)
    public boolean delete(Tag tag) {
        // Only the tag's id is used; a row removed this way is gone outright, unlike the
        // status-based filtering of the queries above.
        return domainDaoSupport.deleteById(tag.getId());
    }

    @JallalorCache(optionType = Constant.CacheOptionType.UPDATE)
    public Tag update(Tag tag) {
        return domainDaoSupport.update(tag);
    }
}
