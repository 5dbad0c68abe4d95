/*
 * Builds an OriginUserProfile from a user's tags stored in a Redis sorted set under
 * "DMP.USER.PROFILE.<id>.tags". getById reads every member with its score, highest score first,
 * and copies each into the profile's tag map. A blank id or an empty result gives null instead of
 * a profile.
 */
package jallalor.dmp.profile.dao.cache;

import java.util.Set;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Repository;

import redis.clients.jedis.Tuple;

import jallalor.dmp.profile.meta.OriginUserProfile;
import jallalor.redis.JallalorRedisTemplate;

@Repository
public class OriginUserProfileCache {

    @Resource
    private JallalorRedisTemplate profileRedisTemplate;

    public OriginUserProfile getById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }

        final String tagRedisKey = String.format("DMP.USER.PROFILE.%s.%s", id, "tags");
        Set<Tuple> tagRes = profileRedisTemplate.zrevrangeWithScores(tagRedisKey, 0, -1);

        if (CollectionUtils.isEmpty(tagRes)) {
            return null;
        } else {
            OriginUserProfile originUserProfile = new OriginUserProfile();
            for (Tuple tuple : tagRes) {
                // The cast truncates the score, so a score of 3.9 is stored as 3.
                originUserProfile.getTagMap().put(tuple.getElement(), (int)tuple.getScore());
            }
            originUserProfile.setId(id);
            // persistMap runs only after the tag map is filled and the id is set.
            originUserProfile.persistMap();
            return originUserProfile;
        }

    }
}
