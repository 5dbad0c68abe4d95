/*
 * Reads and writes a user's demographic profile as a Redis hash under "DMP.USER.PROFILE.<id>".
 * getById fetches six named fields in one hmget and builds a UserProfile, returning null when the
 * profile reports itself blank. update writes the same six fields, with the numbers as decimal
 * strings, so getById can read them back.
 */
package jallalor.dmp.profile.dao.cache;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.stereotype.Repository;

import jallalor.dmp.profile.meta.UserProfile;
import jallalor.redis.JallalorRedisTemplate;

@Repository
public class UserProfileCache {

    @Resource
    private JallalorRedisTemplate profileRedisTemplate;

    public UserProfile getById(String id) {
        Preconditions.checkArgument(StringUtils.isNotBlank(id));
        String key = String.format("DMP.USER.PROFILE.%s", id);
        List<String> result = profileRedisTemplate.hmget(key, new String[]{
                "sex", "city", "age",
                "min_age", "max_age", "tags"});
        // Result positions follow the order of the field array above, so the two must change
        // together. Missing fields come back as null, and NumberUtils.toInt turns those into 0.
        UserProfile profile = new UserProfile(result.get(0),result.get(1),
                NumberUtils.toInt(result.get(2)), NumberUtils.toInt(result.get(3)), NumberUtils.toInt(result.get(4)),
                result.get(5));
        profile.setId(id);
        if (profile.isBlank()) { // 如果没有任何属性，说明这个ID对应的UserProfile是空数据
            return null;
        }
        return profile;
    }

    public UserProfile update(UserProfile userProfile) {
        Preconditions.checkArgument(userProfile != null && StringUtils.isNotBlank(userProfile.getId()));
        String key = String.format("DMP.USER.PROFILE.%s", userProfile.getId());
        Map<String, String> valueMap = Maps.newHashMap();
        valueMap.put("sex", userProfile.getSex());
        valueMap.put("age", userProfile.getAge() + "");
        valueMap.put("min_age", userProfile.getMinAge() + "");
        valueMap.put("max_age", userProfile.getMaxAge() + "");
        valueMap.put("city", userProfile.getCity());
        valueMap.put("tags", userProfile.getTags());
        // Any reply other than "ok", in any letter case, yields null instead of the profile.
        return "ok".equalsIgnoreCase(profileRedisTemplate.hmset(key, valueMap)) ? userProfile : null;
    }
}
