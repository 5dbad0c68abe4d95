package jallalor.dmp.stat.dao;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import jallalor.dmp.stat.domain.AppUpgradeDomain;

/**
 * APP升级统计数据dao
 *
 */
public interface AppUpgradeDao {

	/**
	 * 
	 * 数据总览
	 * @param startDate
	 * @param endDate
	 * @param appId
	 * @return
	 */
	Map<String, AppUpgradeDomain> getEverydayOverview(String startDate, String endDate, String appId ) throws SQLException ;
	
	/**
	 * 
	 * 按日期获取版本的升级信息
	 * @param date
	 * @param appKey
	 * @return
	 */
	List<AppUpgradeDomain> getAppUpgradeListByDate(String date, String appKey) throws SQLException; 
}
