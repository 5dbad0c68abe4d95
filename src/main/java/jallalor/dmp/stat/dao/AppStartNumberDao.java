package jallalor.dmp.stat.dao;

import java.sql.SQLException;
import java.util.List;

import org.apache.commons.lang3.tuple.ImmutablePair;

import jallalor.dmp.stat.domain.AppStartNumber;
import jallalor.dmp.stat.domain.AppStartNumberOverview;
import jallalor.dmp.stat.domain.DataSet;

/**
 * APP启动次数数据
 */
public interface AppStartNumberDao {
	
	/**
	 * 获取app启动总览数据
	 * @param startDate	开始日期
	 * @param endDate	结束日期
	 * @param appKey	appKey
	 * @return 启动总览数据
	 * @throws SQLException
	 */
	DataSet<String, AppStartNumberOverview> getOverviewTrend(String startDate, String endDate, String appKey) throws SQLException;
	/**
	 * 获取启动次数分布数据
	 * @param startDate	开始日期
	 * @param endDate	结束日期
	 * @param appKey	appKey
	 * @return	返回 省市startNumber列表 和 startNumber总数
	 * @throws SQLException
	 */
	ImmutablePair<List<AppStartNumber>, Long> getStartNumberDistribute(String startDate, String endDate, String appKey) throws SQLException;
}
