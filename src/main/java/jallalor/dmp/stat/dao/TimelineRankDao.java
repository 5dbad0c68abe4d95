package jallalor.dmp.stat.dao;

import java.sql.SQLException;
import java.util.List;

import jallalor.dmp.stat.domain.ClickTopRankDomain;
import jallalor.dmp.stat.domain.TopRankDomain;

/**
 * 版本,城市,渠道,点击,pv Top排名分布
 *
 */
public interface TimelineRankDao {

    /**
     * Every method takes the same arguments: start date, end date, appId and a day count.
     */
    List<TopRankDomain> getPVRankTopList(String startDate, String endDate, String appId, int days) throws SQLException;

    List<TopRankDomain> getChannelRankTopList(String startDate, String endDate, String appId, int days) throws SQLException;

    List<TopRankDomain> getVersionRankTopList(String startDate, String endDate, String appId, int days) throws SQLException;

    List<TopRankDomain> getCityRankTopList(String startDate, String endDate, String appId, int days) throws SQLException;

    /**
     * Click rankings return ClickTopRankDomain instead of TopRankDomain.
     */
    List<ClickTopRankDomain> getClickRankTopList(String startDate, String endDate, String appId, int days) throws SQLException;

    /**
     * From here on, the same five rankings in their Avg form.
     */
    List<TopRankDomain> getPVAvgRankTopList(String startDate, String endDate, String appId, int days) throws SQLException;

    List<TopRankDomain> getChannelAvgRankTopList(String startDate, String endDate, String appId, int days) throws SQLException;

    List<TopRankDomain> getVersionAvgRankTopList(String startDate, String endDate, String appId, int days) throws SQLException;

    List<TopRankDomain> getCityAvgRankTopList(String startDate, String endDate, String appId, int days) throws SQLException;

    List<ClickTopRankDomain> getClickAvgRankTopList(String startDate, String endDate, String appId, int days) throws SQLException;

}
