/*
 * Declares ten top-N ranking queries, split across page views, channel, version, city and click,
 * each in a plain and an Avg form. Each one filters by app key and a start and end date, limits
 * the rows by the size argument and may throw SQLException. The click queries return
 * ClickTopRankDomain rows, and the other eight return TopRankDomain.
 */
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
     * Every method takes the same arguments: app key, start date, end date and a row count.
     */
    List<TopRankDomain> getPVRankTopList(String appKey, String startDate, String endDate, int size) throws SQLException;

    List<TopRankDomain> getChannelRankTopList(String appKey, String startDate, String endDate, int size) throws SQLException;

    List<TopRankDomain> getVersionRankTopList(String appKey, String startDate, String endDate, int size) throws SQLException;

    List<TopRankDomain> getCityRankTopList(String appKey, String startDate, String endDate, int size) throws SQLException;

    List<ClickTopRankDomain> getClickRankTopList(String appKey, String startDate, String endDate, int size) throws SQLException;

    /**
     * The Avg methods mirror the five above one for one, taking the same arguments and returning
     * the same row types.
     */
    List<TopRankDomain> getPVAvgRankTopList(String appKey, String startDate, String endDate, int size) throws SQLException;

    List<TopRankDomain> getChannelAvgRankTopList(String appKey, String startDate, String endDate, int size) throws SQLException;

    List<TopRankDomain> getVersionAvgRankTopList(String appKey, String startDate, String endDate, int size) throws SQLException;

    List<TopRankDomain> getCityAvgRankTopList(String appKey, String startDate, String endDate, int size) throws SQLException;

    List<ClickTopRankDomain> getClickAvgRankTopList(String appKey, String startDate, String endDate, int size) throws SQLException;

}
