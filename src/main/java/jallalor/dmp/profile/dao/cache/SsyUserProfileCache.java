/*
 * Reads device profiles stored as Redis hashes under "u.profile." plus the trimmed id, and turns
 * their flat string fields into an SsyUserProfile. getProfileByDevIdOrUid fetches the whole hash
 * and passes it to build. build splits the comma lists, parses the TAGS string into tag-to-weight
 * pairs, turns those into a sorted UserTag list with a summed weight, and reads the two timestamps
 * as longs. The static listToString and kvToString write the same comma and &/= formats that
 * parseList and parseKV read back.
 */
package jallalor.dmp.profile.dao.cache;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.ImmutablePair;
import org.springframework.stereotype.Repository;

import jallalor.dmp.profile.meta.SsyUserProfile;
import jallalor.dmp.profile.meta.UserTag;
import jallalor.dmp.util.Toolkit;
import jallalor.redis.JallalorRedisTemplate;

@Repository
public class SsyUserProfileCache {

    private static final String PROFILE_KEY_PREFIX = "u.profile."; // prefix+id
    public static String FIELD_DEVID_LIST = "DEVID_LIST"; // device_id , 多个使用逗号分开
    public static String FIELD_DEVICE_LIST = "DEVICE_LIST"; // device , 多个使用逗号分开
    public static String FIELD_TAGS = "TAGS"; // 标签信息, 格式为tagId=weight，多个标签使用&隔开
    public static String FIELD_CREATE_TIME = "CREATE_TIME"; // 创建时间
    public static String FIELD_UPDATE_TIME = "UPDATE_TIME"; // 最近更新时间

    @Resource
    private JallalorRedisTemplate profileRedisTemplate;

    public SsyUserProfile getProfileByDevIdOrUid(String devId) {
        Preconditions.checkArgument(StringUtils.isNotBlank(devId));
        // The key uses the trimmed id, but build receives devId as given, so the profile id keeps
        // any surrounding spaces.
        String hashKey = PROFILE_KEY_PREFIX + devId.trim();
        Map<String, String> map = profileRedisTemplate.hgetAll(hashKey);
        return build(map, devId);
    }

    public SsyUserProfile build(Map<String, String> map, String id) {
        // When Toolkit.isEmpty reports the hash as empty, no profile is built and null is
        // returned.
        if (Toolkit.isEmpty(map)) {
            return null;
        }
        SsyUserProfile profile = new SsyUserProfile();
        profile.setDevIdList(parseList(map.get(FIELD_DEVID_LIST)));
        profile.setDeviceList(parseList(map.get(FIELD_DEVICE_LIST)));

        Map<Long, Double> tagToWeight = parseKV(map.get(FIELD_TAGS));
        ImmutablePair<List<UserTag>, Double> tags = buildUserTags(tagToWeight);
        profile.setTags(tags.getLeft());
        profile.setTotalTagWeight(tags.getRight());

        // NumberUtils.toLong gives 0 for a missing or unparsable field.
        profile.setCreateTime(NumberUtils.toLong(map.get(FIELD_CREATE_TIME)));
        profile.setUpdateTime(NumberUtils.toLong(map.get(FIELD_UPDATE_TIME)));
        profile.setId(id);
        return profile;
    }

    /**
     * Turns each tagId-to-weight entry into a UserTag, sums the weights and sorts the list by
     * UserTag's own ordering. For example, {5=0.5, 7=1.5} gives two tags with a total of 2.0. An
     * empty map gives an empty list and 0.0.
     */
    public ImmutablePair<List<UserTag>, Double> buildUserTags(Map<Long, Double> map) {
        List<UserTag> tagList = Lists.newArrayList();
        if (Toolkit.isEmpty(map)) {
            return ImmutablePair.of(tagList, 0.0);
        }
        Double totalWeight = 0.0;
        for (Map.Entry<Long, Double> entry : map.entrySet()) {
            UserTag userTag = new UserTag(entry.getKey(), entry.getValue());
            tagList.add(userTag);
            totalWeight += userTag.getWeight();
        }
        if (Toolkit.isNotEmpty(tagList)) {
            Collections.sort(tagList);
        }
        return ImmutablePair.of(tagList, totalWeight);
    }

    /**
     * StringUtils.split drops empty tokens, so "a,,b" gives [a, b]. Non-blank input returns a
     * fixed-size Arrays.asList view, on which add or remove throws, while blank input returns a
     * modifiable ArrayList.
     */
    public static List<String> parseList(String str) {
        if (StringUtils.isBlank(str)) {
            return new ArrayList<>();
        }
        String[] array = StringUtils.split(str, ",");
        return Arrays.asList(array);
    }

    public static Map<Long/*tagId*/, Double/*权重*/> parseKV(String str) {
        Map<Long, Double> map = new HashMap<>();
        if (StringUtils.isBlank(str)) {
            return map;
        }
        // "12=0.8&15=1.2" becomes {12=0.8, 15=1.2}. Pieces without '=' are skipped, unparsable
        // numbers become 0, and a repeated tag id keeps its last weight.
        String[] array = str.trim().split("&");
        for (String s : array) {
            if (StringUtils.isNotBlank(s) && s.contains("=")) {
                String[] kv = s.split("=");
                map.put(NumberUtils.toLong(kv[0]), NumberUtils.toDouble(kv[1]));
            }
        }
        return map;
    }

    /**
     * Joins the non-empty entries with commas, so [a, "", b] gives "a,b". A null or empty list
     * gives "".
     */
    public static String listToString(List<String> list) {
        StringBuilder sb = new StringBuilder();
        if (list == null || list.isEmpty()) {
            return sb.toString();
        }
        for (String s : list) {
            if (StringUtils.isNotEmpty(s)) {
                sb.append(s).append(",");
            }
        }
        // The trailing comma is removed only if something was appended, since every element may
        // have been empty.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    public static String kvToString(Map<Long, Double> map) {
        StringBuilder sb = new StringBuilder();
        if (map == null || map.isEmpty()) {
            return sb.toString();
        }
        // Output order follows the map's iteration order. {12=0.8} gives "12=0.8", and a null or
        // empty map gives "".
        for (Map.Entry<Long, Double> entry : map.entrySet()) {
            sb.append(entry.getKey()).append("=").append(entry.getValue());
            sb.append("&");
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    public JallalorRedisTemplate getProfileRedisTemplate() {
        return profileRedisTemplate;
    }

    public void setProfileRedisTemplate(JallalorRedisTemplate profileRedisTemplate) {
        this.profileRedisTemplate = profileRedisTemplate;
    }
}
