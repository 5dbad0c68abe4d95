/*
 * Key names for user profile attributes, plus the semicolon separator TAG_SPLIT.
 */
package jallalor.dmp.util;

public interface UserProfileConstant {
  String SEX_KEY = "sex";
  String AGE_KEY = "age";
  String MIN_AGE_KEY = "min_age";
  String MAX_AGE_KEY = "max_age";
  String CITY_KEY = "city";
  String TAG_KEY = "tags";

  String TAG_SPLIT = ";";
}
