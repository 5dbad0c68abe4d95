/*
 * Shared string constants that serve as keys for type-mapping lookups.
 */
package jallalor.dmp.stat.dict;

public interface DataDictKey {

    //mall_overview相关类型映射的key
    public static final String MALL_OVERVIEW_TYPE = "mall_overview_type";
    //app启动次数类型映射的key
    public static final String APP_START_TYPE="app_start_type";

}
