/*
 * Reads, writes and merges user tag profiles kept in Redis sorted sets, two caches, DAOs and an
 * HBase DAO. Tag strings are counted per device id and per uid with pipelined Redis increments.
 * Self-declared profiles are saved through the DAO and then copied to HBase on the shared task
 * executor. Lookups return Guava Optional, and their tag lists can be filled in place with names
 * and dimensions from the tag service. mergeSelfProfileToProfile folds self-declared tags into a
 * cached profile at a configured weight.
 */
package jallalor.dmp.profile.service;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Service;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.Pipeline;
import redis.clients.jedis.exceptions.JedisConnectionException;

import jallalor.dmp.profile.dao.SelfUserProfileDao;
import jallalor.dmp.profile.dao.SelfUserProfileHbaseDao;
import jallalor.dmp.profile.dao.UserProfileDao;
import jallalor.dmp.profile.dao.cache.OriginUserProfileCache;
import jallalor.dmp.profile.dao.cache.SsyUserProfileCache;
import jallalor.dmp.profile.meta.DmpUserProfile;
import jallalor.dmp.profile.meta.OriginUserProfile;
import jallalor.dmp.profile.meta.SelfUserProfile;
import jallalor.dmp.profile.meta.SsyUserProfile;
import jallalor.dmp.profile.meta.UserProfile;
import jallalor.dmp.profile.meta.UserTag;
import jallalor.dmp.tags.meta.Tag;
import jallalor.dmp.tags.service.ITagService;
import jallalor.dmp.util.Toolkit;
import jallalor.libs.util.LoggerUtil;
import jallalor.redis.JallalorRedisExecutor;
import jallalor.redis.JallalorRedisRunner;
import jallalor.redis.JallalorRedisTemplate;

@Service
public class UserProfileService {
	static Logger LOGGER = LoggerFactory.getLogger(UserProfileService.class);
	static Logger LOGGER_INFO = LoggerFactory.getLogger("profileLogger");

	@Resource
	private OriginUserProfileCache originUserProfileCache;
	@Resource
	private UserProfileDao userProfileDao;
	@Resource
	private SelfUserProfileDao selfUserProfileDao;
	@Resource
	private SelfUserProfileHbaseDao selfUserProfileHbaseDao;
	@Resource
	private JallalorRedisTemplate profileRedisTemplate;
	@Resource
	private ITagService tagService;
	@Resource
	private SsyUserProfileCache ssyUserProfileCache;
	@Resource
	private ThreadPoolTaskExecutor threadTaskExecutor;
	@Value("${profile.self.weight}")
	private int selfProfileWeight;

	public static final int DEFAULT_SCORE = 1;

	// Increments the score of each ';'-separated tag in the sorted sets keyed by devId and, if present, uid
	public boolean mergeUserProfileToOrigin(final UserProfile profile) {
		// Blank input is reported as success, and true is returned without touching Redis.
		if (profile == null || StringUtils.isBlank(profile.getDevId()) || StringUtils.isBlank(profile.getTags())) {
			return true;
		}
		final String tagRedisKeyForDevId = String.format("DMP.USER.PROFILE.%s.%s", profile.getDevId(), "tags");
		String tmpTagRedisKeyForUid;
		if(StringUtils.isNotBlank(profile.getUid())){
			tmpTagRedisKeyForUid = String.format("DMP.USER.PROFILE.%s.%s", profile.getUid(), "tags");
		}else{
			// An empty key marks that there is no uid, so uidFlag turns off the second increment.
			tmpTagRedisKeyForUid = "";
		}

		final String tagRedisKeyForUid = tmpTagRedisKeyForUid;
		final boolean uidFlag = StringUtils.isNotBlank(tagRedisKeyForUid);

		return new JallalorRedisExecutor().exe(new JallalorRedisRunner<Boolean>() {
			@Override
			public Boolean process(Jedis jedis) throws JedisConnectionException {
				// Every ZINCRBY is queued in one pipeline. For example, tags "a; ;b" with a uid
				// split into a, " " and b; the blank piece is skipped, so four increments are
				// queued.
				Pipeline pipeline = jedis.pipelined();

				if (StringUtils.isNotBlank(profile.getTags())) {
					for (String tag : StringUtils.split(profile.getTags(), ";")) {
						if (StringUtils.isNotBlank(tag)) {
							pipeline.zincrby(tagRedisKeyForDevId, DEFAULT_SCORE, tag);
							if(uidFlag){
								pipeline.zincrby(tagRedisKeyForUid, DEFAULT_SCORE, tag);
							}
						}
					}
				}

				// sync() sends the queued commands and reads their replies before true is
				// returned.
				pipeline.sync();
				return true;
			}
		}, this.profileRedisTemplate);

	}

	/**
	 * A blank id returns absent without a cache call, and a null from the cache also becomes
	 * absent.
	 */
	public Optional<OriginUserProfile> getOriginUserProfileById(String id) {
		if (StringUtils.isBlank(id))
			return Optional.absent();

		OriginUserProfile userProfile = this.originUserProfileCache.getById(id);
		return Optional.fromNullable(userProfile);
	}

	/**
	 * refreshTags is called before saving. The HBase copy is written only when the DAO returns
	 * non-null, and it runs on a pool thread, so its IOException is only logged and the return
	 * value reflects just the DAO update.
	 */
	public boolean updateSelfProfile(final SelfUserProfile userProfile) {
		userProfile.refreshTags();
		boolean ret = this.selfUserProfileDao.update(userProfile) != null;

		if (ret) {
			this.threadTaskExecutor.execute(new Runnable() {
				@Override
				public void run() {
					try {
						selfUserProfileHbaseDao.updateUserProfile(userProfile);
					} catch (IOException e) {
						LoggerUtil.error("add hbase selef user profile error: ", e);
					}
				}
			});
		}

		return ret;
	}

	/**
	 * When completeTagInfoFlag is set, the three tag lists are filled in place, and the weight
	 * sums returned by filterAndCompleteUserTagInfo are discarded.
	 */
	public Optional<SelfUserProfile> getSelfProfileById(String id,boolean completeTagInfoFlag) {
		SelfUserProfile userProfile = this.selfUserProfileDao.getById(id);
		if (userProfile != null && completeTagInfoFlag) {
			this.filterAndCompleteUserTagInfo(userProfile.getInfoTags());
			this.filterAndCompleteUserTagInfo(userProfile.getBaseTags());
			this.filterAndCompleteUserTagInfo(userProfile.getInterests());
		}
		return Optional.fromNullable(userProfile);
	}

	/**
	 * The cache resolves id as either a device id or a uid. Tags are filled in place only when the
	 * profile exists and the flag is set.
	 */
	public Optional<SsyUserProfile> getUserProfileById(String id, boolean filterAndCompleteTagInfoFlag,
			boolean mergeFlag) {
		if (StringUtils.isBlank(id))
			return Optional.absent();
		SsyUserProfile profile = this.ssyUserProfileCache.getProfileByDevIdOrUid(id);

		if (Toolkit.isNotNull(profile) && filterAndCompleteTagInfoFlag) {
			this.filterAndCompleteUserTagInfo(profile.getTags());
		}
		return Optional.fromNullable(profile);
	}

	public SsyUserProfile mergeSelfProfileToProfile(SelfUserProfile selfUserProfile, SsyUserProfile userProfile) {

		// Both arguments must be non-null or IllegalArgumentException is thrown. Only base tags
		// and interests are merged, not info tags.
		Preconditions.checkArgument(selfUserProfile != null && userProfile != null);
		List<UserTag> selfTagList = Lists.newArrayList();
		selfTagList.addAll(selfUserProfile.getBaseTags());
		selfTagList.addAll(selfUserProfile.getInterests());

		if (CollectionUtils.isEmpty(selfTagList)) {
			return userProfile;
		}
		List<UserTag> tagList = userProfile.getTags();
		// A null list is replaced and stored on the profile, so the appends below land on it.
		if (tagList == null) {
			tagList = Lists.newArrayList();
			userProfile.setTags(tagList);
		}
		// If tagList holds the same id twice, the later entry wins here, and only that one
		// receives added weight.
		Map<Long, UserTag> tagMaps = Maps.newHashMap();
		for (UserTag ut : tagList) {
			tagMaps.put(ut.getTagId(), ut);
		}

		// Each self tag's weight is overwritten with selfProfileWeight. A matching id adds to the
		// existing weight; otherwise the self tag object itself is appended. With weight 5, an
		// existing tag 7 of weight 2 and self tags 7 and 9: tag 7 becomes 7 and tag 9 is appended
		// at 5. Two self tags sharing a new id are both appended, since tagMaps is not updated.
		for (UserTag ut : selfTagList) {
			ut.setWeight(this.selfProfileWeight);
			UserTag existing = tagMaps.get(ut.getTagId());
			if (existing != null) {
				existing.setWeight(existing.getWeight() + ut.getWeight());
			} else {
				tagList.add(ut);
			}
		}

		return userProfile;
	}

	public int getProfileTotalCount() {
		return this.userProfileDao.getCount();
	}

	public List<DmpUserProfile> getProfileList(int offset, int limit) {
		return this.userProfileDao.getAll(offset, limit);
	}

	/**
	 * Fills each tag in place and returns the summed weight of tags the service found; no element
	 * is removed. For example, found tags of weight 2 and 3 plus a missing tag of weight 4 return
	 * 5.0.
	 */
	public double filterAndCompleteUserTagInfo(List<UserTag> utList) {
		double totalTagWeight = 0.0;
		Iterator<UserTag> iterator = utList.iterator();
		UserTag ut = null;
		while (iterator.hasNext()) {
			ut = iterator.next();
			try {
				Tag tag = this.tagService.getTagById(ut.getTagId());
				// A missing tag gets its id as name, dimension 0 and "Deprecated", and its weight
				// is left out of the total.
				if (tag == null) {
					// 标签不存在;
					ut.setTagName(String.valueOf(ut.getTagId()));
					ut.setDimensionId(0L);
					ut.setDimensionName("Deprecated");
				} else {
					ut.setTagName(tag.getName());
					ut.setDimensionId(tag.getDimensionId());
					ut.setDimensionName(tag.getDimensionName());
					// A found tag with status <= 0 keeps its dimension id but is renamed
					// "Deprecated", and its weight still counts.
					if (tag.getStatus() <= 0) {
						ut.setDimensionName("Deprecated");
					}
					totalTagWeight += ut.getWeight();
				}
			} catch (Exception e) {
				// A failure on one tag is logged and the loop moves on to the next tag.
				LOGGER.error("filterAndCompleteUserTagInfo error by tagId=" + ut.getTagId() + " error：", e);
			}
		}
		return totalTagWeight;
	}

	public SsyUserProfileCache getSsyUserProfileCache() {
		return ssyUserProfileCache;
	}

	public void setSsyUserProfileCache(SsyUserProfileCache ssyUserProfileCache) {
		this.ssyUserProfileCache = ssyUserProfileCache;
	}

	public SelfUserProfileDao getSelfUserProfileDao() {
		return selfUserProfileDao;
	}

	public void setSelfUserProfileDao(SelfUserProfileDao selfUserProfileDao) {
		this.selfUserProfileDao = selfUserProfileDao;
	}

	public ITagService getTagService() {
		return tagService;
	}

	public void setTagService(ITagService tagService) {
		this.tagService = tagService;
	}

}
