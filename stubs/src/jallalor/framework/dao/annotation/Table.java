// Stand-in for the maker's jallalor.framework.dao library: table mapping of an entity read by DomainDaoSupport.
package jallalor.framework.dao.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the MySQL table of an entity and its primary-key column. Every other field of a simple
 * type is a column named by the snake_case of the field name (createTime → create_time), unless
 * {@link Column} or {@link Transient} says otherwise.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
    /** Table name. */
    String value();

    /** Primary-key column. */
    String id() default "id";
}
