/*
 * Maps a RankType to the column names the ranking queries group and sort by, and builds a
 * dimension key string from an app key and a version.
 */
package jallalor.dmp.stat.dao.phoenix;

import org.apache.commons.lang3.StringUtils;

import jallalor.dmp.stat.type.RankType;
import jallalor.dmp.util.Toolkit;

public class RankTypeFieldFactory {
	
	protected static final String DEFAULT_DIMENSION_FIELD_NAME = "item_id";
	
	/**
	 * 获取图表维度字段名称
	 * @param rankType
	 * @return
	 */
	protected String getDimensionFieldName(RankType rankType){
		// Null, and every type other than channel, city and version, falls back to item_id, so pv
		// and clk rankings group by item.
		if(Toolkit.isNotNull(rankType)){
			switch (rankType) {
			case channel:
				return "channel";
			case city:
				return "city";
			case version:
				return "version";
			default:
				return DEFAULT_DIMENSION_FIELD_NAME;
			}
		}
		return DEFAULT_DIMENSION_FIELD_NAME;
	}
	
	/**
	 * 用于图表数据排序字段名称
	 * @param rankType
	 * @return
	 */
	public String getSortColumnName(RankType rankType) {
		if(Toolkit.isNotNull(rankType)){
			switch (rankType) {
			case clk:
				return "clk";
			default:
				return "pv";
			}
		}
		return "pv";
	}

	/**
	 * 1.维度筛选
	 * 
	 * @param appKey
	 * @param version
	 * @return
	 */
	public String dimension(String appKey, String version) {
		StringBuilder condition = new StringBuilder();
		boolean noCondition = true;
		
		if (StringUtils.isNotBlank(appKey)){
			condition.append("app=").append(StringUtils.trim(appKey)).append("_");
			noCondition = false;
		}

		if (StringUtils.isNotBlank(version)){
			condition.append("ver=").append(StringUtils.trim(version)).append("_");
			noCondition = false;
		}
		// ---------------------------
		// 全部
		// ---------------------------
		if (noCondition) {
			condition.append("all");
		}
		// Blank inputs are skipped and the trailing underscore is dropped: appKey " a1 " with
		// version "2.0" gives "app=a1_ver=2.0", appKey alone gives "app=a1", and both blank give
		// "all".
		return condition.toString().replaceAll("_$", "");
	}

}
