/*
 * Coordinates tag dimensions, tags and tag-to-tag edges over three DAOs and a Redis list that
 * caches the tags of one configured interest dimension. Writes to tags of that dimension delete
 * the cache key before the database write, and getInterestTagList rebuilds the list on the next
 * read. A tag's relatedTags field holds a JSON array, and on add or update it is turned into
 * TagTag edges from the tag's id to each related id. Deleting a tag only sets its status to 0,
 * which hides it from TagDao's status=1 queries.
 */
package jallalor.dmp.tags.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.ImmutablePair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.Transaction;
import redis.clients.jedis.exceptions.JedisConnectionException;

import jallalor.dmp.tags.dao.TagDao;
import jallalor.dmp.tags.dao.TagDimensionDao;
import jallalor.dmp.tags.dao.TagTagDao;
import jallalor.dmp.tags.meta.Tag;
import jallalor.dmp.tags.meta.TagDimension;
import jallalor.dmp.tags.meta.TagTag;
import jallalor.dmp.util.RedisKeys;
import jallalor.dmp.util.TagUtil;
import jallalor.redis.JallalorRedisExecutor;
import jallalor.redis.JallalorRedisRunner;
import jallalor.redis.JallalorRedisTemplate;

@Service
public class TagService implements ITagService {
    final static Logger LOGGER = LoggerFactory.getLogger(TagService.class);

    @Resource
    private TagDimensionDao tagDimensionDao;
    @Resource
    private TagDao tagDao;
    @Resource
    private TagTagDao tagTagDao;

    /**
     * Compared with a tag's dimension id to decide whether the Redis interest cache must be
     * dropped.
     */
    @Value("${profile.self.interest.dimensionId}")
    private long interestTagDimensionId;

    @Resource
    private JallalorRedisTemplate jallalorRedisTemplate;


    public boolean addTagDimension(TagDimension tagDimension) {
        long now = System.currentTimeMillis();
        tagDimension.setCreateTime(now);
        tagDimension.setUpdateTime(now);
        return tagDimensionDao.add(tagDimension) != null;
    }

    public boolean updateTagDimension(TagDimension tagDimension) {
        tagDimension.setUpdateTime(System.currentTimeMillis());
        return tagDimensionDao.update(tagDimension) != null;
    }

    public TagDimension getDimensionById(long dimensionId){
        return tagDimensionDao.getById(dimensionId);
    }

    public TagDimension getDimensionByName(String name) {
        return tagDimensionDao.getByName(name);
    }

    public int getDimensionCountByName(String name) {
        return tagDimensionDao.getCountByName(name);
    }

    public List<TagDimension> getDimensionListByParent(long parent){
        return tagDimensionDao.getListByParent(parent);
    }

    public List<Tag> getInterestTagList(){
        // llen returns 0 both for a missing key and for an empty list, so an interest dimension
        // with no tags is reloaded from the database on every call.
        long len = jallalorRedisTemplate.llen(RedisKeys.INTEREST_TAG_CACHE_KEY);
        List<Tag> tagList = Lists.newArrayList();
        // cache not found
        if (len <= 0){
            // Offset 0 with limit Integer.MAX_VALUE fetches every interest tag in a single page.
            tagList = tagDao.getListByDimensionId(interestTagDimensionId, 0, Integer.MAX_VALUE);
            // The list is replaced in one MULTI, so requests that rebuild it at the same time leave
            // each tag once. rpush keeps the update_time order of the query for later reads.
            final List<Tag> interestTags = tagList;
            new JallalorRedisExecutor().exe(new JallalorRedisRunner<List<Object>>() {
                @Override
                public List<Object> process(Jedis jedis) throws JedisConnectionException {
                    Transaction transaction = jedis.multi();
                    transaction.del(RedisKeys.INTEREST_TAG_CACHE_KEY);
                    for(Tag tag : interestTags){
                        transaction.rpush(RedisKeys.INTEREST_TAG_CACHE_KEY, TagUtil.toTagString(tag));
                    }
                    return transaction.exec();
                }
            }, jallalorRedisTemplate);
        }
        else {
            // The end index is inclusive; a list of length 5 reads indexes 0 through 4.
            List<String> tagListStr = jallalorRedisTemplate.lrange(RedisKeys.INTEREST_TAG_CACHE_KEY, 0, (int)len - 1);
            for (String t: tagListStr){
                // Entries that fail to parse are logged and dropped, so the result can be shorter
                // than len.
                try {
                    tagList.add(TagUtil.parse(t));
                } catch (IllegalArgumentException e){
                    LOGGER.error("illegal tag string {}", t);
                }
            }
        }
        // Guards against the DAO returning null on the rebuild path; the empty list returned then
        // is immutable.
        return tagList == null ? Collections.EMPTY_LIST : tagList;
    }

    /**
     * The branch is chosen by which filters are usable: dimensionId only when non-null and above
     * 0, tagName only when not blank. For example, dimensionId 0 with tagName "sport" takes the
     * name-only branch. count is the total of matching rows, while the list holds one page of
     * them.
     */
    public ImmutablePair<Integer, List<Tag>> getTagList(int offset, int limit, Long dimensionId, String tagName) {
        int count = 0;
        List<Tag> tagList = Lists.newArrayList();
        if (dimensionId != null && dimensionId > 0 && StringUtils.isNotBlank(tagName)){
            count = getTagCountByDimensionIdAndName(dimensionId, tagName);
            tagList.addAll(tagDao.getListByDimensionIdAndTagName(dimensionId, tagName, offset, limit));
        } else if (dimensionId != null && dimensionId > 0){
            count = tagDao.getCountByDimensionId(dimensionId);
            tagList.addAll(tagDao.getListByDimensionId(dimensionId, offset, limit));
        } else if (StringUtils.isNotBlank(tagName)){
            count = tagDao.getCountByTagName(tagName);
            tagList.addAll(tagDao.getListByTagName(tagName, offset, limit));
        } else {
            count = tagDao.getTotalCount();
            // Unlike the other branches, this one keeps the DAO's list itself instead of copying
            // it into tagList.
            tagList = tagDao.getList(offset, limit);
        }
        return new ImmutablePair<>(count, tagList);
    }

    public int getTagCountByDimensionIdAndName(Long dimensionId, String tagName) {
        return tagDao.getCountByDimensionIdAndTagName(dimensionId, tagName);
    }

    /**
     * The tag's TagTag edges are left in place; only the status changes.
     */
    public boolean delTag(Tag tag) {
        if (tag.getDimensionId() == interestTagDimensionId)
            jallalorRedisTemplate.del(RedisKeys.INTEREST_TAG_CACHE_KEY);

        tag.setStatus(0);
        return tagDao.update(tag) != null;
    }

    public boolean updateTag(Tag tag) {
        if (tag.getDimensionId() == interestTagDimensionId)
            jallalorRedisTemplate.del(RedisKeys.INTEREST_TAG_CACHE_KEY);

        tag.setUpdateTime(System.currentTimeMillis());
        tag = tagDao.update(tag);
        if (tag == null)
            return false;
        // Old edges are cleared before new ones are built from the saved tag's relatedTags, so a
        // tag whose relatedTags is now blank ends up with no edges.
        tagTagDao.deleteByParentId(tag.getId());
        List<TagTag> tagTagList = constructTagTag(tag);
        if (CollectionUtils.isNotEmpty(tagTagList))
            tagTagDao.add(tagTagList);
        return tag != null;
    }

    public Tag addTag(Tag tag) {
        long now = System.currentTimeMillis();
        tag.setCreateTime(now);
        tag.setUpdateTime(now);
        if (tag.getDimensionId() == interestTagDimensionId)
            jallalorRedisTemplate.del(RedisKeys.INTEREST_TAG_CACHE_KEY);

        // The tag is reassigned so that the edges below use the id on the object the DAO returned.
        tag = tagDao.add(tag);
        if (tag == null)
            return tag;

        List<TagTag> tagTagList = constructTagTag(tag);
        if (CollectionUtils.isNotEmpty(tagTagList))
            tagTagDao.add(tagTagList);
        return tag;
    }

    public List<Tag> addTagList(long dimensionId, List<Tag> tagList){
        long now = System.currentTimeMillis();
        for (Tag tag : tagList){
            tag.setCreateTime(now);
            tag.setUpdateTime(now);
        }
        // Cache invalidation is decided by the dimensionId argument, not by each tag's own
        // dimension id.
        if (dimensionId == interestTagDimensionId)
            jallalorRedisTemplate.del(RedisKeys.INTEREST_TAG_CACHE_KEY);

        // Because the batch add skips failing rows, edges are built only for the tags that were
        // stored.
        List<Tag> result = tagDao.add(tagList);
        if (CollectionUtils.isEmpty(result))
            return result;
        List<TagTag> tagTagList = Lists.newArrayList();
        for(Tag t : result) {
            tagTagList.addAll(constructTagTag(t));
        }
        if (CollectionUtils.isNotEmpty(tagTagList))
            tagTagDao.add(tagTagList);
        return result;
    }

    @Override
    public Tag getTagById(long id) {
        return tagDao.getById(id);
    }

    public List<Tag> getRelatedTags(long id) {
        Tag tag = getTagById(id);
        if (tag != null)
            return parseRelatedTags(tag.getRelatedTags());
        return Collections.EMPTY_LIST;
    }

    /**
     * Expects a JSON array of objects with id, name, dimensionId and dimensionName; empty objects
     * are skipped. For example, [{"id":3,"name":"a"},{}] yields one Tag with id 3. A blank string
     * yields an empty, mutable list.
     */
    public List<Tag> parseRelatedTags(String relatedTags){
        List<Tag> relatedTagList = Lists.newArrayList();
        if (StringUtils.isNotBlank(relatedTags)) {
            JSONArray ja = JSON.parseArray(relatedTags);
            for (int i = 0; i < ja.size(); i++) {
                JSONObject jo = ja.getJSONObject(i);
                if (jo.isEmpty())
                    continue;
                relatedTagList.add(Tag.newBuilder()
                        .setId(jo.getLong("id"))
                        .setName(jo.getString("name"))
                        .setDimensionId(jo.getLong("dimensionId"))
                        .setDimensionName(jo.getString("dimensionName"))
                        .build());
            }
        }
        return relatedTagList;
    }

    public List<TagTag> constructTagTag(Tag tag){
        // A null tag fails with IllegalArgumentException before any parsing.
        Preconditions.checkArgument(tag != null);
        List<Tag> relatedTagList = parseRelatedTags(tag.getRelatedTags());
        if (CollectionUtils.isNotEmpty(relatedTagList)){
            List<TagTag> tagTagList = Lists.newArrayList();
            for (Tag rt : relatedTagList){
                TagTag tagTag = new TagTag();
                tagTag.setParentId(tag.getId());
                tagTag.setChildId(rt.getId());
                tagTagList.add(tagTag);
            }
            return tagTagList;
        }else {
            // This empty list is immutable, so callers must not add to it; addTagList only copies
            // it with addAll.
            return Collections.EMPTY_LIST;
        }
    }

    public List<Tag> getAllTags() {
        // Returns every status=1 tag, newest first, without paging.
        return tagDao.getList();
    }
}
