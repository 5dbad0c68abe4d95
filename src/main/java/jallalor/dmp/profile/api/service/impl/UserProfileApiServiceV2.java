/*
 * Reads and writes self-built and tag-weighted user profiles through UserProfileService. The uid
 * is the lookup key when ProfileUtil.checkId accepts it, and the device id is used otherwise.
 * Readers return Optional values, while the tag and refresh operations wrap a boolean in an
 * RpcResult. Tag additions load the stored profile, merge the new tags into it and write the whole
 * profile back.
 */
package jallalor.dmp.profile.api.service.impl;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

import jallalor.dmp.profile.api.service.IUserProfileApiServiceV2;
import jallalor.dmp.profile.dao.SelfUserProfileDao;
import jallalor.dmp.profile.dao.cache.SsyUserProfileCache;
import jallalor.dmp.profile.meta.SelfUserProfile;
import jallalor.dmp.profile.meta.SsyUserProfile;
import jallalor.dmp.profile.meta.UserTag;
import jallalor.dmp.profile.service.UserProfileService;
import jallalor.dmp.profile.util.ProfileUtil;
import jallalor.dmp.tags.service.ITagService;
import jallalor.esb.meta.RpcResult;
import jallalor.esb.meta.RpcResult.Builder;
import jallalor.esb.meta.RpcResult.ResultStatus;
import jallalor.redis.JallalorRedisTemplate;

@Service
public class UserProfileApiServiceV2 implements IUserProfileApiServiceV2{
	
	@Resource
	private UserProfileService userProfileService;
	
	/**
	 * Minimum total tag weight for getProfileById to treat a profile as found; it is injected from
	 * configuration or set by the manual constructor.
	 */
	@Value("${profile.tag.totalWeight.threshold}")
	private int tagTotalWeightThreshold;
	
	public UserProfileApiServiceV2(){ }
	
	/**
	 * Wires a UserProfileService by hand for use outside Spring, giving its cache and self-profile
	 * DAO the same redis template; only the template is checked for null.
	 */
	public UserProfileApiServiceV2(JallalorRedisTemplate profileRedisTemplate,
			ITagService tagService, int tagTotalWeightThreshold){
		Preconditions.checkArgument(profileRedisTemplate != null);
		
		this.userProfileService = new UserProfileService();
		this.tagTotalWeightThreshold = tagTotalWeightThreshold;
		SsyUserProfileCache ssyUserProfileCache = new SsyUserProfileCache();
		ssyUserProfileCache.setProfileRedisTemplate(profileRedisTemplate);
		SelfUserProfileDao selfUserProfileDao = new SelfUserProfileDao();
		selfUserProfileDao.setProfileRedisTemplate(profileRedisTemplate);
		
		this.userProfileService.setSsyUserProfileCache(ssyUserProfileCache);
		this.userProfileService.setSelfUserProfileDao(selfUserProfileDao);
		this.userProfileService.setTagService(tagService);
	}

	@Override
	public Optional<SelfUserProfile> getSelfProfileById(String deviceId, String uid) {
		return getSelfProfileById(deviceId, uid, true);
	}
	
	@Override
	public Optional<SelfUserProfile> getSelfProfileById(
			String deviceId, String uid, boolean needTagInfo) {
		
		// Starts absent, so the caller gets an empty result when neither id passes checkId; the
		// uid result wins and the device id is tried only when the uid yields nothing.
		Optional<SelfUserProfile> selfUserProfile = Optional.absent();
		// 先根据uid去redis找
		if(checkId(uid)){
			selfUserProfile = userProfileService.getSelfProfileById(uid, needTagInfo);
		}
		// 再根据deviceid去redis找
		if(!selfUserProfile.isPresent() && checkId(deviceId)){
			selfUserProfile = userProfileService.getSelfProfileById(deviceId, needTagInfo);
		}
		
		return selfUserProfile;
	}

	@Override
	public Optional<SsyUserProfile> getProfileById(String deviceId, String uid) {
		return getProfileById(deviceId, uid, true);
	}

	@Override
	public Optional<SsyUserProfile> getProfileById(String deviceId, String uid,
			boolean needTagInfo) {
		
		Optional<SsyUserProfile> userProfile = Optional.absent();
		// 先根据uid去redis找
		if(checkId(uid)){
			userProfile = userProfileService.getUserProfileById(uid, needTagInfo, false);
		}
		// 再根据deviceid去redis找
		if(!userProfile.isPresent() && checkId(deviceId)){
			userProfile = userProfileService.getUserProfileById(deviceId, needTagInfo, false);
		}
		
		// 判断从redis拿来的画像是否足够厚，如果不够厚就当成画像没查到
		if(userProfile.isPresent() &&
				userProfile.get().getTotalTagWeight() < tagTotalWeightThreshold){
			// Profiles lighter than the threshold count as not found: with a threshold of 10, a
			// total tag weight of 7 returns absent, while exactly 10 is returned.
			userProfile = Optional.absent();
		}
		return userProfile;
	}

	@Override
	public RpcResult<List<UserTag>> getSelfInterests(String deviceId, String uid) {
		
		// Uses the uid when checkId accepts it, else a non-blank device id, else an empty string
		// that skips the lookup; an invalid uid with device id d1 reads profile d1.
		String id = checkId(uid) ? uid : StringUtils.isNotBlank(deviceId) ? deviceId : "";
		
		Optional<SelfUserProfile> profile = Optional.absent();
		if(StringUtils.isNotBlank(id))
			profile = userProfileService.getSelfProfileById(id, false);
		
		RpcResult.Builder<List<UserTag>> builder = new RpcResult.Builder<List<UserTag>>();
		List<UserTag> userTagList = Lists.newArrayList();
		if(profile.isPresent() && CollectionUtils.isNotEmpty(profile.get().getInterests())){
			userTagList = profile.get().getInterests();
		}
		// Status is SUCCESS even with no profile, and the list is empty when there is no profile
		// or no interests.
		return builder
				.setStatus(ResultStatus.SUCCESS)
				.setMsg("ok")
				.setData(userTagList)
				.build();
	}

	private boolean checkId(String id){
		return ProfileUtil.checkId(id);
	}

	@Override
	public RpcResult<Boolean> addBaseTags(String devId, String uid, List<UserTag> tags) {
		return addTags(devId, uid, tags, true);
	}
	
	@Override
	public RpcResult<Boolean> addSelfInterests(String devId, String uid, List<UserTag> tags) {
		return addTags(devId, uid, tags, false);
	}

	/**
	 * Shared by addBaseTags (baseFlag true) and addSelfInterests (false). Empty tags return data
	 * false without touching storage; otherwise the profile is loaded or created, merged and
	 * written, and the updateSelfProfile result becomes the data.
	 */
	private RpcResult<Boolean> addTags(String devId, String uid, List<UserTag> tags, boolean baseFlag) {
		if(CollectionUtils.isEmpty(tags))
			return RpcResult.<Boolean>newBuilder()
						.setData(false)
						.setMsg("tags is empty")
						.setStatus(ResultStatus.SUCCESS)
						.build();
		
		// When the uid fails checkId, the device id is used as given.
		String id = checkId(uid) ? uid : devId;
		Optional<SelfUserProfile> userProfile = userProfileService.getSelfProfileById(id, false);
		SelfUserProfile selfUserProfile = null;
		if(userProfile.isPresent()){
			selfUserProfile = userProfile.get();
			// The stored profile takes the caller's device id, so a lookup by uid binds it to this
			// call's device.
			selfUserProfile.setDevId(devId);
			// 获取原有的标签和新的标签合并
			List<UserTag> originTags = baseFlag ? selfUserProfile.getBaseTags() : selfUserProfile.getInterests();
			// Merging goes through a HashSet, so duplicates under UserTag equals and hashCode
			// collapse and list order is lost. The caller's tags list is changed in place and ends
			// up holding the merged set. originTags is emptied before that set is added back
			// below.
			tags.addAll(originTags);
			originTags.clear();
			Set<UserTag> finalTags = new HashSet<UserTag>(tags);
			tags.clear();
			tags.addAll(finalTags);
		}else{
			// With no stored profile, a new one is built from the given ids and an empty device
			// string and holds only the new tags.
			selfUserProfile = new SelfUserProfile(devId, uid, "");
		}
		if(baseFlag)
			selfUserProfile.addBaseTags(tags);
		else
			selfUserProfile.addInterests(tags);
		
		return RpcResult.<Boolean>newBuilder()
				.setData(userProfileService.updateSelfProfile(selfUserProfile))
				.setMsg("")
				.setStatus(ResultStatus.SUCCESS)
				.build();
	}
	
	@Override
	public RpcResult<Boolean> removeSelfInterests(String devId, String uid, List<UserTag> tags) {
		
		if(CollectionUtils.isEmpty(tags))
			return RpcResult.<Boolean>newBuilder()
						.setData(false)
						.setMsg("tags is empty")
						.setStatus(ResultStatus.SUCCESS)
						.build();
		
		String id = checkId(uid) ? uid : devId;
		
		Optional<SelfUserProfile> userProfile = userProfileService.getSelfProfileById(id, false);
		if(userProfile.isPresent()){
			SelfUserProfile  selfUserProfile = userProfile.get();
			// 获取原有的标签
			List<UserTag> interest = selfUserProfile.getInterests();
			// 移除不需要的标签
			for(UserTag ut : tags){
				if(interest.contains(ut)){
					// List.remove(Object) drops only the first equal element, so a tag stored
					// twice keeps one copy.
					interest.remove(ut);
				}
			}
			return RpcResult.<Boolean>newBuilder()
					.setData(userProfileService.updateSelfProfile(selfUserProfile))
					.setMsg("")
					.setStatus(ResultStatus.SUCCESS)
					.build();
		}else{
			// A missing profile counts as success with data true, since there is nothing to
			// remove.
			return RpcResult.<Boolean>newBuilder()
					.setData(true)
					.setMsg("no profile, need no action")
					.setStatus(ResultStatus.SUCCESS)
					.build();
		}
		
	}

	@Override
	public RpcResult<Boolean> refreshSelfProfile(SelfUserProfile profile) {
		// A null profile throws IllegalArgumentException instead of returning an RpcResult.
		Preconditions.checkArgument(profile != null);
		
		Builder<Boolean> builder = new RpcResult.Builder<Boolean>();
		
		if(!ProfileUtil.checkSelfProfile(profile)){
			return builder.setStatus(ResultStatus.PARAM_ERROR).setData(false).setMsg("param error").build();
		}
		
		boolean ret = userProfileService.updateSelfProfile(profile);
		// The store outcome sets the status: true gives SUCCESS and false gives SERVER_ERROR, and
		// the message is the boolean as text.
		return builder.setStatus(ret ? ResultStatus.SUCCESS : ResultStatus.SERVER_ERROR).setData(ret).setMsg(String.valueOf(ret)).build();
	}


	
	

}
