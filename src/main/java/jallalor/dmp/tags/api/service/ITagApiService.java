/*
 * Contract for importing tags and reading dimensions and tags by parent, id, relation, dimension
 * or name. It also adjusts a tag's reference and relevance counters by a delta.
 */
package jallalor.dmp.tags.api.service;

import java.util.List;

import org.apache.commons.lang3.tuple.ImmutablePair;

import jallalor.dmp.tags.meta.Tag;
import jallalor.dmp.tags.meta.TagDimension;
import jallalor.esb.meta.RpcResult;

public interface ITagApiService {

    RpcResult<Long> importTag(Tag tag);

    List<TagDimension> getDimensionList(long parent);

    Tag getTagById(long id);

    List<Tag> getRelatedTags(long id);

    List<Tag> getTagList(long dimensionId);

    List<Tag> searchTag(String tagName);

    // return: 参数检查结果，错误信息
    ImmutablePair<Boolean,String> updateTagReference(long tagId, int deltaCount);
    /**
     * Returns the same pair shape as updateTagReference.
     */
    ImmutablePair<Boolean,String> updateTagRevelance(long tagId, int deltaCount);
}
