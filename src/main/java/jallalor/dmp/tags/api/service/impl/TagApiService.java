/*
 * Implements the tag API by delegating to TagService. importTag checks the dimension, the name and
 * duplicates before adding. The list queries read the right element of the pair that getTagList
 * returns. The two counter updates load the tag, add the delta and save it through updateTag.
 */
package jallalor.dmp.tags.api.service.impl;

import com.google.common.base.Preconditions;

import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.ImmutablePair;
import org.springframework.stereotype.Service;

import jallalor.dmp.tags.api.service.ITagApiService;
import jallalor.dmp.tags.meta.Tag;
import jallalor.dmp.tags.meta.TagDimension;
import jallalor.dmp.tags.service.TagService;
import jallalor.esb.meta.RpcResult;

@Service
public class TagApiService implements ITagApiService {

    @Resource
    TagService tagService;

    @Override
    public RpcResult<Long> importTag(Tag tag) {

        // An unknown dimension is reported first, as PARAM_ERROR with data -1, before the name is
        // even checked.
        TagDimension dimension = tagService.getDimensionById(tag.getDimensionId());
        if (dimension == null) {
            return RpcResult.<Long>newBuilder().setStatus(RpcResult.ResultStatus.PARAM_ERROR).setData(-1L).build();
        }
        // A blank name makes Preconditions throw IllegalArgumentException instead of returning an
        // RpcResult.
        Preconditions.checkArgument(StringUtils.isNotBlank(tag.getName()));
        List<Tag> existTag = tagService.getTagList(0,1,tag.getDimensionId(), tag.getName()).getRight();
        // A match means a duplicate. It is also reported as PARAM_ERROR, but the data carries the
        // existing tag's id, so callers can tell this case from the -1 of a missing dimension.
        if (CollectionUtils.isNotEmpty(existTag)) {
            return RpcResult.<Long>newBuilder().setStatus(RpcResult.ResultStatus.PARAM_ERROR).setData(existTag.get(0).getId()).build();
        }

        // The dimension name is copied onto the tag before it is stored.
        tag.setDimensionName(dimension.getName());
        tag = tagService.addTag(tag);
        if (tag != null) {
            return RpcResult.<Long>newBuilder().setStatus(RpcResult.ResultStatus.SUCCESS).setData(tag.getId()).build();
        }
        // A null from addTag yields SERVER_ERROR with data 0 and the message "add error".
        return RpcResult.<Long>newBuilder().setStatus(RpcResult.ResultStatus.SERVER_ERROR).setData(0L).setMsg("add error").build();
    }


    @Override
    public List<TagDimension> getDimensionList(long parent) {
        return tagService.getDimensionListByParent(parent);
    }

    @Override
    public Tag getTagById(long id) {
        return tagService.getTagById(id);
    }


    @Override
    public List<Tag> getRelatedTags(long id) {
        return tagService.getRelatedTags(id);
    }

    @Override
    public List<Tag> getTagList(long dimensionId) {
        // Passes Integer.MAX_VALUE with a null name. searchTag below passes a null dimension with
        // the name instead.
        return tagService.getTagList(0, Integer.MAX_VALUE, dimensionId,null).getRight();
    }

    @Override
    public List<Tag> searchTag(String tagName) {
        return tagService.getTagList(0,Integer.MAX_VALUE,null,tagName).getRight();
    }

    @Override
    public ImmutablePair<Boolean, String> updateTagReference(long tagId, int deltaCount) {
        // Rejects a zero or negative delta; for example, reference 3 with delta 2 becomes 5.
        if (deltaCount<=0) {
            return ImmutablePair.of(false,"delta count param error");
        }
        Tag tag = tagService.getTagById(tagId);
        if (tag==null) {
            return ImmutablePair.of(false,"tag id error");
        }
        tag.setReference(tag.getReference()+deltaCount);
        // The flag is whatever updateTag returns, and the message is "ok" in both cases.
        return ImmutablePair.of(tagService.updateTag(tag), "ok");
    }

    @Override
    public ImmutablePair<Boolean, String> updateTagRevelance(long tagId, int deltaCount) {
        Tag tag = tagService.getTagById(tagId);
        if (tag==null) {
            return ImmutablePair.of(false,"tag id error");
        }
        // There is no delta check here, so a negative delta lowers relevance; for example, 10 with
        // delta -4 becomes 6.
        tag.setRelevance(tag.getRelevance() + deltaCount);
        return ImmutablePair.of(tagService.updateTag(tag), "ok");
    }
}
