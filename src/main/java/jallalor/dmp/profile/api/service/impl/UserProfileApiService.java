/*
 * Adapts UserProfile create and update calls onto the self-profile store. Each request is checked
 * by ProfileUtil, converted to a SelfUserProfile and passed to
 * UserProfileApiServiceV2.refreshSelfProfile, whose boolean data becomes the flag of the returned
 * pair.
 */
package jallalor.dmp.profile.api.service.impl;

import com.google.common.base.Optional;

import javax.annotation.Resource;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.springframework.stereotype.Service;

import jallalor.dmp.profile.api.service.IUserProfileApiService;
import jallalor.dmp.profile.meta.SelfUserProfile;
import jallalor.dmp.profile.meta.UserProfile;
import jallalor.dmp.profile.service.UserProfileService;
import jallalor.dmp.profile.util.ProfileUtil;

/**
 * Module: 画像定制专用接口
 */

@Service
public class UserProfileApiService implements IUserProfileApiService {

	@Resource
	private UserProfileService userProfileService;
	
	@Resource
	private UserProfileApiServiceV2 userProfileApiServiceV2;
	
	/**
	 * 该接口同时做创建和更新的功能
	 */
	@Override
	public ImmutablePair<Boolean, String> createProfile(UserProfile userProfile) {
		// Creation takes the update path, so no separate check is made for whether a profile
		// already exists.
		return updateProfile(userProfile);
	}

	/**
	 * 该接口与createProfile接口具体实现一样，只是为了表达不同的语义，合二为一
	 */
	@Override
	public ImmutablePair<Boolean, String> updateProfile(UserProfile userProfile) {
		// 参数校验
		if(!ProfileUtil.checkUserProfile(userProfile)){
			return ImmutablePair.of(false, "userProfile param error");
		}
		boolean ret = true;
		
		SelfUserProfile selfUserProfile = ProfileUtil.transProfileToSelfProfile(userProfile);
		// getData is unboxed here. A converted profile that fails checkSelfProfile in V2 yields
		// false, and the pair then carries false with an empty message.
		ret &= userProfileApiServiceV2.refreshSelfProfile(selfUserProfile).getData();

		return ImmutablePair.of(ret, "");
	}

	@Override
	public Optional<UserProfile> getProfileByUid(String uid) {
		
		return Optional.absent();
	}

	@Override
	public Optional<UserProfile> getProfileByDevId(String devId) {
		return Optional.absent();
	}
}
