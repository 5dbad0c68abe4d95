/*
 * Stateless static helpers, overloaded for collections and maps so that null and empty are treated
 * alike.
 */
package jallalor.dmp.util;

import java.util.Collection;
import java.util.Map;

/**
 * Null and emptiness checks used across the project.
 */
public class Toolkit {

    /**
     * The null check comes first, so a null collection counts as empty instead of throwing.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }

    public static boolean isNull(Object obj) {
        return obj == null;
    }

    public static boolean isNotNull(Object obj) {
        return obj != null;
    }
}
