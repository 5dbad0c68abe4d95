package jallalor.dmp.profile.meta;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import jallalor.framework.dao.annotation.Table;

/**
 * The raw tags of a user: tag → weight. The map lives in tagMap; the stored column tags holds it as
 * a JSON object, such as {"12":3,"40":1}. persistMap writes the map into tags before a write, toMap
 * reads tags back into the map after a read. Stored in dmp_origin_user_profile.
 */
@Table("dmp_origin_user_profile")
public class OriginUserProfile {

    private String id;
    private String tags; // tagMap as JSON
    private Map<String, Integer> tagMap = new LinkedHashMap<>();

    /**
     * Serializes tagMap into tags.
     */
    public void persistMap() {
        this.tags = JSON.toJSONString(tagMap);
    }

    /**
     * Replaces tagMap with the entries parsed from tags; a blank tags gives an empty map.
     */
    public void toMap() {
        this.tagMap = StringUtils.isBlank(tags) ? new LinkedHashMap<>()
                : JSON.parseObject(tags, new TypeReference<LinkedHashMap<String, Integer>>() {});
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    /**
     * The live map: entries put here are stored at the next persistMap.
     */
    public Map<String, Integer> getTagMap() {
        return tagMap;
    }
}
