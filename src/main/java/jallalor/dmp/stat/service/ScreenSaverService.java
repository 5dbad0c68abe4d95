/*
 * Serves screen-saver statistics by handing each request to one of two Phoenix DAOs. The trend
 * series comes from PhoenixAdsDmpScreenSaver1D, while the heat map and the play-time distribution
 * both come from PhoenixAdsDmpScreenSaverKvDist1D. Results are returned unchanged, and any
 * SQLException from a DAO propagates to the caller.
 */
package jallalor.dmp.stat.service;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

import jallalor.dmp.stat.dao.phoenix.PhoenixAdsDmpScreenSaver1D;
import jallalor.dmp.stat.dao.phoenix.PhoenixAdsDmpScreenSaverKvDist1D;
import jallalor.dmp.stat.domain.ScreenSaverHotMap;
import jallalor.dmp.stat.domain.ScreenSaverOverview;

/**
 * 屏保服务类
 */
@Service
public class ScreenSaverService {
	public static final Logger LOG = LoggerFactory.getLogger(ScreenSaverService.class);
	
	@Resource
	private PhoenixAdsDmpScreenSaver1D phoenixAdsDmpScreenSaver1D;
	@Resource
	private PhoenixAdsDmpScreenSaverKvDist1D phoenixAdsDmpScreenSaverKvDist1D;
		
	/**
	 * 获取屏保趋势图表的数据信息
	 * 
	 * @param appKey
	 * @param version
	 * @param startDate
	 * @param endDate
	 * @return
	 * @throws SQLException 
	 */
	public List<ScreenSaverOverview> getTrendChartsData(String appKey, String version, String startDate, String endDate)
			throws SQLException {
		// Returns the DAO's list as is; the date range is passed through without any parsing or
		// checking here.
		return this.phoenixAdsDmpScreenSaver1D.getOverviews(appKey, version, startDate, endDate);
	}
	
	/**
	 * 获取热力图的数据信息
	 * 
	 * @param appKey
	 * @param date
	 * @return
	 * @throws SQLException 
	 */
	public ScreenSaverHotMap getHotMapData(String appKey, String date) throws SQLException {
		// The DAO receives date before appKey, the reverse of this method's parameter order, so
		// keep that order when editing.
		return this.phoenixAdsDmpScreenSaverKvDist1D.getHotMap(date, appKey);
	}
	
	/**
	 * 获取播放时段分布的数据
	 * 
	 * @param appKey
	 * @param date
	 * @return
	 * @throws SQLException 
	 */
	public Map<String, String> getPlayDistData(String appKey, String date) throws SQLException {
		// Same argument order as the heat-map call: date first, then appKey.
		return this.phoenixAdsDmpScreenSaverKvDist1D.getPlayDist(date, appKey);
	}
}
