// Stand-in for the maker's ssy.dmp.cruiser HBase object mapper: maps a field to one cell (family:qualifier) of the row.
package ssy.dmp.cruiser.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import ssy.dmp.cruiser.enumeration.Encode;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {

    String columnFamily();

    String qualifier();

    /** How the cell value is stored: as UTF-8 text, or as the raw bytes of the field's type. */
    Encode encode() default Encode.String;
}
