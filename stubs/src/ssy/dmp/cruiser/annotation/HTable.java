// Stand-in for the maker's ssy.dmp.cruiser HBase object mapper: marks a class whose instances map to rows of one HBase table.
package ssy.dmp.cruiser.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HTable {

    String tableName();
}
