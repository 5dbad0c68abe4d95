/*
 * Static helpers that parse ';'-separated tag ids, validate profiles and turn a legacy
 * UserProfile's sex, city and age into info tags of a SelfUserProfile. Sex goes through the fixed
 * tagMap, city pieces are truncated and parsed as ids, and age is bucketed into fixed tag ids.
 */
package jallalor.dmp.profile.util;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

import jallalor.dmp.profile.meta.SelfUserProfile;
import jallalor.dmp.profile.meta.UserProfile;
import jallalor.dmp.profile.meta.UserTag;

public class ProfileUtil {

	/**
	 * A blank input returns an immutable empty list, so callers must not add to it. toLong gives 0
	 * for non-numbers, so "12;abc;-3;7" yields tags 12 and 7.
	 */
	public static List<UserTag> parseUserTags(String tagStr) {
		if (StringUtils.isBlank(tagStr))
			return Collections.emptyList();
		List<UserTag> tagList = Lists.newArrayList();
		for (String t : StringUtils.split(tagStr, ";")) {
			long tagId = NumberUtils.toLong(t);
			if (tagId > 0) {
				tagList.add(new UserTag(tagId));
			}
		}
		return tagList;
	}

	/**
	 * Valid only with a device id and at least one non-empty tag list.
	 */
	public static boolean checkSelfProfile(SelfUserProfile userProfile) {
		if (StringUtils.isBlank(userProfile.getDevId())) {
			return false;
		}

		if (CollectionUtils.isEmpty(userProfile.getInfoTags())
				&& CollectionUtils.isEmpty(userProfile.getBaseTags())
				&& CollectionUtils.isEmpty(userProfile.getInterests())) {
			return false;
		}
		return true;
	}

	public static SelfUserProfile transProfileToSelfProfile(UserProfile userProfile) {
		Preconditions.checkArgument(userProfile != null);

		SelfUserProfile ret = new SelfUserProfile(userProfile.getDevId(), userProfile.getUid(),userProfile.getDevice());
		
		List<UserTag> infoTags = Lists.newArrayList();
		String sex = userProfile.getSex();
		String city = userProfile.getCity();
		Integer age = userProfile.getAge();
		if (StringUtils.isNotBlank(sex)) {
			infoTags.add(new UserTag(transOldTagToNewTag(sex)));
		}
		if (StringUtils.isNotBlank(city)) {
			for (String c : StringUtils.split(city, ";")) {
				if (StringUtils.isNotBlank(c)) {
					// City pieces longer than seven characters are cut to their first seven, e.g.
					// "12345678" becomes tag 1234567. A non-numeric piece parses to 0 and is still
					// added.
					if(c.length()>7){
						c = c.substring(0, 7);
					}
					
					infoTags.add(new UserTag(NumberUtils.toLong(c)));
				}
			}
		}
		// Ages up to 15 map to 133, then each band up to 18, 22, 26, 30, 35, 40, 45, 50, 55 and 60
		// takes the next odd id, and above 60 gives 155. For example, age 27 gives 141.
		if (age != null && age.intValue() > 0) {

			long ageTagId = 133;
			if (age.intValue() <= 15) {
				ageTagId = 133L;
			} else if (age.intValue() <= 18) {
				ageTagId = 135L;
			} else if (age.intValue() <= 22) {
				ageTagId = 137L;
			} else if (age.intValue() <= 26) {
				ageTagId = 139L;
			} else if (age.intValue() <= 30) {
				ageTagId = 141L;
			} else if (age.intValue() <= 35) {
				ageTagId = 143L;
			} else if (age.intValue() <= 40) {
				ageTagId = 145L;
			} else if (age.intValue() <= 45) {
				ageTagId = 147L;
			} else if (age.intValue() <= 50) {
				ageTagId = 149L;
			} else if (age.intValue() <= 55) {
				ageTagId = 151L;
			}else if (age.intValue() <= 60) {
				ageTagId = 153L;
			}else {
				ageTagId = 155L;
			}

			infoTags.add(new UserTag(ageTagId));
		}

		// Info tags are added only when at least one was derived.
		if (CollectionUtils.isNotEmpty(infoTags)) {
			ret.addInfoTags(infoTags);
		}
		return ret;
	}

	public static boolean checkUserProfile(UserProfile userProfile) {
		// Rejects a null profile, a blank device id, or one whose isBlank() is true.
		if (userProfile == null || StringUtils.isBlank(userProfile.getDevId()) || userProfile.isBlank()) {
			return false;
		}
		return true;
	}

	
	/**
	 * Public, mutable static map from legacy tag names to new tag ids, filled once at class load.
	 */
	public final static Map<String, Long> tagMap = Maps.newHashMap();
	static {
		//男 标签转换
		tagMap.put("male", 83L);
		//女标签转换
		tagMap.put("female", 103L);
	
		tagMap.put("亲子", 20L);
		tagMap.put("健身", 38L);
		tagMap.put("养生", 17L);
		tagMap.put("历史", 42L);
		
		tagMap.put("娱乐", 2004L);
		tagMap.put("居家", 1013668L);
		tagMap.put("情感", 1013669L);
		tagMap.put("文化", 1013670L);
		tagMap.put("旅行", 1013676L);
		tagMap.put("美文", 1013677L);
		tagMap.put("美食", 1013678L);
		tagMap.put("职场", 1013679L);
		tagMap.put("百科", 1013680L);
		
	}
	/**
	 * Returns null for any name not in tagMap.
	 */
	public static Long transOldTagToNewTag(String tagName){
		return tagMap.get(tagName);
	}
	
	/**
	 * "0" counts as missing, like blank, but only when it is the exact text, so " 0" passes.
	 */
	public static boolean checkId(String id){
		return StringUtils.isNotBlank(id)&&!id.equals("0");
	}

	/**
	 * Prints each name and id pair of tagMap.
	 */
	public static void main(String[] args) {
		for(Map.Entry<String, Long> e : tagMap.entrySet()){
			System.out.println(e.getKey()+"   "+e.getValue());
		}
	}
	
}
