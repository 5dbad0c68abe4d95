// Stand-in for the maker's jallalor.framework.dao library: cache marker on DAO methods. No aspect reads it here.
package jallalor.framework.dao.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import jallalor.framework.dao.util.Constant;

/**
 * Marks a DAO method with the cache operation it stands for.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JallalorCache {
    Constant.CacheOptionType optionType();
}
