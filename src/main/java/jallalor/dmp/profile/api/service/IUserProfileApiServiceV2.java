package jallalor.dmp.profile.api.service;

import com.google.common.base.Optional;

import java.util.List;

import jallalor.dmp.profile.meta.SelfUserProfile;
import jallalor.dmp.profile.meta.SsyUserProfile;
import jallalor.dmp.profile.meta.UserTag;
import jallalor.esb.meta.RpcResult;

/**
 * Every call addresses a user by the devId and uid pair. Write operations return RpcResult,
 * while profile lookups return a Guava Optional. Each lookup has a two-argument form and a form
 * with the extra needTagInfo flag, and implementations must provide both.
 */
public interface IUserProfileApiServiceV2 {

    /**
     * 刷新用户自带画像信息
     *
     * @param selfUserProfile
     * @return
     */
    public RpcResult<Boolean> refreshSelfProfile(SelfUserProfile selfUserProfile);


    /**
     * 批量添加用户基础标签
     *
     * @param devId  设备id
     * @param uid    用户id
     * @param tags   标签列表
     * @return 是否成功添加标签
     */
    public RpcResult<Boolean> addBaseTags(String devId, String uid, List<UserTag> tags);


    /**
     * 批量添加用户兴趣标签
     *
     * @param devId  设备id
     * @param uid    用户id
     * @param tags   标签列表
     * @return 是否成功添加标签
     */
    public RpcResult<Boolean> addSelfInterests(String devId, String uid, List<UserTag> tags);

    /**
     * 批量移除用户兴趣标签
     *
     * @param devId  设备id
     * @param uid    用户id
     * @param tags   标签列表
     * @return 是否成功删除標籤
     */
    public RpcResult<Boolean> removeSelfInterests(String devId, String uid, List<UserTag> tags);


    /**
     * 获取用户的兴趣标签
     *
     * @param devId  设备id
     * @param uid    用户id
     * @return 用户兴趣标签
     */
    public RpcResult<List<UserTag>> getSelfInterests(String devId, String uid);

    /**
     * 获取用户画像信息
     *
     * @param devId
     * @param uid
     * @return
     */
    public Optional<SelfUserProfile> getSelfProfileById(String devId, String uid);

    /**
     * 获取用户画像信息
     *
     * @param devId
     * @param uid
     * @return
     */
    public Optional<SelfUserProfile> getSelfProfileById(String devId, String uid, boolean needTagInfo);

    /**
     * 获取用户画像信息
     *
     * @param devId
     * @param uid
     * @return
     */
    public Optional<SsyUserProfile> getProfileById(String devId, String uid);

    /**
     * 获取用户画像信息
     *
     * @param devId
     * @param uid
     * @return
     */
    public Optional<SsyUserProfile> getProfileById(String devId, String uid, boolean needTagInfo);

}
