package jallalor.dmp.profile.api.service;

import com.google.common.base.Optional;

import org.apache.commons.lang3.tuple.ImmutablePair;

import jallalor.dmp.profile.meta.UserProfile;

/**
 * 画像定制专用接口: other systems report a device's profile (attributes and tags). Writes return
 * (success, message).
 */
public interface IUserProfileApiService {

    /**
     * 创建用户画像
     */
    public ImmutablePair<Boolean, String> createProfile(UserProfile userProfile);

    /**
     * 更新用户画像
     */
    public ImmutablePair<Boolean, String> updateProfile(UserProfile userProfile);

    /**
     * 根据uid获取用户画像
     */
    public Optional<UserProfile> getProfileByUid(String uid);

    /**
     * 根据devId获取用户画像
     */
    public Optional<UserProfile> getProfileByDevId(String devId);
}
