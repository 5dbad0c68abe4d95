/*
 * Redis key strings for user profile queues and caches, plus field-name constants grouped under
 * the self-profile key.
 */
package jallalor.dmp.util;

public interface RedisKeys {
  String PROFILE_DATA_QUEUE = "DMP.USER.PROFILE.DATAQUEUE";
  String PROFILE_DTO_QUEUE = "DMP.USER.PROFILE.DTO.DATAQUEUE";

  /**
   * %s marks a placeholder as in String.format; this template has two, USER_PROFILE_KEY one.
   */
  String USER_ORIGIN_PROFILE_KEY = "DMP.USER.PROFILE.%s.%s";
  String USER_PROFILE_KEY = "DMP.USER.PROFILE.%s";

  String INTEREST_TAG_CACHE_KEY = "DMP.TAG.interests";

  String USER_SELF_PROFILE_KEY = "DMP.USER.SELF_PROFILE.%s";
  String USER_SELF_PROFILE_FIELD_DEVICE_ID = "deviceId";
  String USER_SELF_PROFILE_FIELD_DEVICE = "device";
  String USER_SELF_PROFILE_FIELD_INFO_TAGS = "infoTags";
  String USER_SELF_PROFILE_FIELD_BASE_TAGS = "baseTags";
  String USER_SELF_PROFILE_FIELD_CITY = "city";
  String USER_SELF_PROFILE_FIELD_INTERESTS = "interests";
}
