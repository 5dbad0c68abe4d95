/*
 * Stores self user profiles as redis hashes keyed DMP.USER.SELF_PROFILE.<id>. The same hash is
 * written under the device id and, when valid, under the uid, so either id finds it. getById reads
 * five fields and rebuilds the tag lists through ProfileUtil, and update writes the fields back in
 * one pipeline.
 */
package jallalor.dmp.profile.dao;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Repository;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.Pipeline;
import redis.clients.jedis.Response;
import redis.clients.jedis.exceptions.JedisConnectionException;

import jallalor.dmp.profile.meta.SelfUserProfile;
import jallalor.dmp.profile.util.ProfileUtil;
import jallalor.redis.JallalorRedisExecutor;
import jallalor.redis.JallalorRedisRunner;
import jallalor.redis.JallalorRedisTemplate;

@Repository
public class SelfUserProfileDao {
	
	@Resource
	private JallalorRedisTemplate profileRedisTemplate;
	
	
	public SelfUserProfile getById(String id){
		if(StringUtils.isBlank(id)) return null;
		
		String key = String.format("DMP.USER.SELF_PROFILE.%s", id);
		// The field order fixes the indexes read below: 0 deviceId, 1 device, 2 infoTags, 3
		// baseTags, 4 interests.
		List<String> result = profileRedisTemplate.<String>hmget(key, new String[]{"deviceId", "device", "infoTags", "baseTags", "interests"});
		
		if(CollectionUtils.isEmpty(result)) return null;
		
		String deviceId = result.get(0);
		// A blank deviceId field means no stored hash, because update always writes deviceId.
		if(StringUtils.isBlank(deviceId)) return null;
		// 如果从redis中取出的deviceId等于查询id，那么uid应该等于null
		String uid = id.equals(deviceId) ? null : id;
		
		SelfUserProfile profile = new SelfUserProfile(deviceId, uid, result.get(1));
		
		String infoTags = result.get(2);
		if(StringUtils.isNotBlank(infoTags)){
			profile.addInfoTags(ProfileUtil.parseUserTags(infoTags));
		}
		
		String baseTags = result.get(3);
		if(StringUtils.isNotBlank(baseTags)){
			profile.addBaseTags(ProfileUtil.parseUserTags(baseTags));
		}
		
		String interests = result.get(4);
		if(StringUtils.isNotBlank(interests)){
			profile.addInterests(ProfileUtil.parseUserTags(interests));
		}
		
		// The rebuilt profile is returned only if ProfileUtil.checkSelfProfile accepts it;
		// otherwise the caller gets null, as if nothing were stored.
		return ProfileUtil.checkSelfProfile(profile) ? profile : null;	
	}
	
	public SelfUserProfile update(final SelfUserProfile userProfile){
		Preconditions.checkArgument(userProfile != null && StringUtils.isNotBlank(userProfile.getDevId()));
		
		final String profileKeyForDevId = String.format("DMP.USER.SELF_PROFILE.%s", userProfile.getDevId());
		final String profileKeyForUid;
		if(ProfileUtil.checkId(userProfile.getUid())){
			profileKeyForUid = String.format("DMP.USER.SELF_PROFILE.%s", userProfile.getUid());
		}else{
			// An empty key means no uid copy is written; the pipeline below tests for it.
			profileKeyForUid = "";
		}
		
		String device = userProfile.getDevice();
		String infoTags = userProfile.getInfoTagsString();
		String baseTags = userProfile.getBaseTagsString();
		String interests = userProfile.getInterestsString();
		
		// Blank fields are left out, and HMSET sets only the fields given, so a blank value never
		// clears a field already stored.
		final Map<String, String> dataMap = Maps.newHashMap();
		dataMap.put("deviceId", userProfile.getDevId());
		if(StringUtils.isNotBlank(device))
			dataMap.put("device", device);
		if(StringUtils.isNotBlank(infoTags))
			dataMap.put("infoTags", infoTags);
		if(StringUtils.isNotBlank(baseTags))
			dataMap.put("baseTags", baseTags);
		if(StringUtils.isNotBlank(interests))
			dataMap.put("interests", interests);
		
		boolean ret = new JallalorRedisExecutor().<Boolean>exe(new JallalorRedisRunner<Boolean>() {
			@Override
			public Boolean process(Jedis jedis) throws JedisConnectionException {
				Pipeline pipeline = jedis.pipelined();
				Response<String> retDevId = pipeline.hmset(profileKeyForDevId, dataMap);
				
				Response<String> retUid = null;
				if(StringUtils.isNotBlank(profileKeyForUid))
					retUid = pipeline.hmset(profileKeyForUid, dataMap);
				pipeline.sync();
				
				// Replies are read only after sync. The result is true when the device-id write
				// replies OK and the uid write, if queued, does too.
				return "ok".equalsIgnoreCase(retDevId.get()) && (retUid == null || "ok".equalsIgnoreCase(retUid.get()));
			}
		}, profileRedisTemplate);
		
		// Returns the same profile on success and null when either write failed.
		return ret ? userProfile : null;
	}

	public JallalorRedisTemplate getProfileRedisTemplate() {
		return profileRedisTemplate;
	}

	public void setProfileRedisTemplate(JallalorRedisTemplate profileRedisTemplate) {
		this.profileRedisTemplate = profileRedisTemplate;
	}
}
