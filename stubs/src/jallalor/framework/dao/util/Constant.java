// Stand-in for the maker's jallalor.framework.dao library: constants of the DAO layer.
package jallalor.framework.dao.util;

public class Constant {

    /**
     * Cache operation named by {@link jallalor.framework.dao.annotation.JallalorCache}.
     */
    public enum CacheOptionType {
        ADD, GET, DELETE, UPDATE
    }
}
