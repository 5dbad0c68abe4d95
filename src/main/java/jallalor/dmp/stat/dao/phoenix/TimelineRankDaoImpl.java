/*
 * Reads daily ranking rows from PHOENIX_ADS_DMP_TIMELINE_RANK_1D and turns them into top-N lists
 * for a date range, either summed or averaged per dimension. Each public method borrows a
 * connection from PhoenixJDBCManager and binds the shared WHERE clause parameters: rank type, app
 * id, and inclusive start and end dates. It releases everything in finally. The summed variants
 * first call getTotal on the same connection to get pv and click totals for share denominators,
 * while the averaged variants skip that step. Grouping columns come from the inherited
 * RankTypeFieldFactory mapping.
 */
package jallalor.dmp.stat.dao.phoenix;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.ImmutablePair;
import org.springframework.stereotype.Repository;

import jallalor.dmp.stat.dao.TimelineRankDao;
import jallalor.dmp.stat.domain.ClickTopRankDomain;
import jallalor.dmp.stat.domain.TopRankDomain;
import jallalor.dmp.stat.type.RankType;
import jallalor.dmp.util.NumberKit;
import jallalor.dmp.util.Toolkit;

@Repository("timelineRankDao")
public class TimelineRankDaoImpl extends RankTypeFieldFactory implements TimelineRankDao {

	@Resource
	private PhoenixJDBCManager phoenixJDBCManager;

	/**
	 * pv, channel, version and city rankings all go through getTopRankDomainList. They differ only
	 * in the rank_type value filtered on and, through getDimensionFieldName, the column grouped
	 * by.
	 */
	@Override
	public List<TopRankDomain> getPVRankTopList(String appKey, String startDate, String endDate, int size) throws SQLException {
		return getTopRankDomainList(size, startDate, endDate, RankType.pv, appKey);
	}

	@Override
	public List<TopRankDomain> getChannelRankTopList(String appKey, String startDate, String endDate, int size) throws SQLException {
		return getTopRankDomainList(size, startDate, endDate, RankType.channel, appKey);
	}

	@Override
	public List<TopRankDomain> getVersionRankTopList(String appKey, String startDate, String endDate, int size) throws SQLException {
		return getTopRankDomainList(size, startDate, endDate, RankType.version, appKey);
	}

	@Override
	public List<TopRankDomain> getCityRankTopList(String appKey, String startDate, String endDate, int size) throws SQLException {
		return getTopRankDomainList(size, startDate, endDate, RankType.city, appKey);
	}

	@Override
	public List<ClickTopRankDomain> getClickRankTopList(String appKey, String startDate, String endDate, int size) throws SQLException {
		List<ClickTopRankDomain> list = new ArrayList<>();
		
		// A blank app key is queried as the literal app_id "all"; every public query path makes
		// the same substitution.
		if(StringUtils.isBlank(appKey)){
			appKey = "all";
		}
		
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			conn = phoenixJDBCManager.getConnection();
			
			// 1.0 计算分母
			ImmutablePair<Long, Long> totals = getTotal(startDate, endDate, RankType.clk, appKey, conn);
			// Totals are taken with rank_type clk, so the denominator covers the same rows as the
			// detail query; only the click total is used here.
			long clkTotal = totals.getRight();
			
			// 2.0 查询明细数据
			StringBuilder sql = new StringBuilder();
			sql.append("SELECT item_id,sum(pv)  pv_count,sum(clk) clk_count ");
			sql.append(" FROM PHOENIX_ADS_DMP_TIMELINE_RANK_1D ");
			sql.append(" WHERE rank_type = ? AND app_id = ? AND stat_date >= ? AND stat_date <= ?  ");
			sql.append(" GROUP BY item_id ");
			// Items come back ordered by summed clicks and are cut to size rows by the bound
			// LIMIT.
			sql.append(" ORDER BY clk_count DESC  ");
			sql.append(" LIMIT ? ");

			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setString(1, RankType.clk.toString());
			pstmt.setString(2, appKey);
			pstmt.setString(3, startDate);
			pstmt.setString(4, endDate);
			pstmt.setInt(5, size);

			rs = pstmt.executeQuery();

			while (rs.next()) {
				long pv = rs.getLong("pv_count");
				long clk = rs.getLong("clk_count");

				ClickTopRankDomain domain = new ClickTopRankDomain();
				// item_id is read as text and parsed with NumberUtils.toLong, which yields 0 for
				// text that does not parse.
				domain.setItemId(NumberUtils.toLong(rs.getString("item_id")));
				domain.setRankType(RankType.clk);
				domain.setPv(pv);
				domain.setClick(clk);
				// Click rate relates the item's clicks to its own pv, while click duty relates
				// them to clkTotal. For example, 30 clicks on 600 pv with 300 clicks overall gives
				// NumberKit.percent(30, 600) and NumberKit.percent(30, 300).
				domain.setClickRate(NumberKit.percent(clk, pv));
				domain.setClickDuty(NumberKit.percent(clk, clkTotal));
				list.add(domain);
			}
		} finally {
			// Released in finally so the pooled connection goes back even when a query throws; the
			// SQLException itself still propagates to the caller.
			phoenixJDBCManager.release(conn, pstmt, rs);
		}

		return list;
	}
	
	/**
	 * The averaged variants use getTopAvgRankDomainList, which averages over the matching rows
	 * instead of summing and reports no share of a total.
	 */
	@Override
	public List<TopRankDomain> getPVAvgRankTopList(String appKey, String startDate, String endDate, int size) throws SQLException {
		return getTopAvgRankDomainList(size, startDate, endDate, RankType.pv, appKey);
	}

	@Override
	public List<TopRankDomain> getChannelAvgRankTopList(String appKey, String startDate, String endDate, int size) throws SQLException {
		return getTopAvgRankDomainList(size, startDate, endDate, RankType.channel, appKey);
	}

	@Override
	public List<TopRankDomain> getVersionAvgRankTopList(String appKey, String startDate, String endDate, int size) throws SQLException {
		return getTopAvgRankDomainList(size, startDate, endDate, RankType.version, appKey);
	}

	@Override
	public List<TopRankDomain> getCityAvgRankTopList(String appKey, String startDate, String endDate, int size) throws SQLException {
		return getTopAvgRankDomainList(size, startDate, endDate, RankType.city, appKey);
	}

	@Override
	public List<ClickTopRankDomain> getClickAvgRankTopList(String appKey, String startDate, String endDate, int size) throws SQLException {
		List<ClickTopRankDomain> list = new ArrayList<>();
		
		if(StringUtils.isBlank(appKey)){
			appKey = "all";
		}
		
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			conn = phoenixJDBCManager.getConnection();
			
			// 1.0 查询明细数据
			StringBuilder sql = new StringBuilder();
			// Averages are cast to BIGINT so they can be read with getLong like the summed
			// columns; no totals query runs on this path.
			sql.append("SELECT item_id,CAST(avg(pv)  AS BIGINT) pv_count,CAST(avg(clk) AS BIGINT) clk_count ");
			sql.append(" FROM PHOENIX_ADS_DMP_TIMELINE_RANK_1D ");
			sql.append(" WHERE  rank_type = ? AND app_id = ? AND stat_date >= ? AND stat_date <= ?  ");
			sql.append(" GROUP BY item_id ");
			sql.append(" ORDER BY clk_count DESC  ");
			sql.append(" LIMIT ? ");

			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setString(1, RankType.clk.toString());
			pstmt.setString(2, appKey);
			pstmt.setString(3, startDate);
			pstmt.setString(4, endDate);
			pstmt.setInt(5, size);

			rs = pstmt.executeQuery();
			

			while (rs.next()) {
				long pv = rs.getLong("pv_count");
				long clk = rs.getLong("clk_count");
				String itemId = rs.getString("item_id");

				ClickTopRankDomain domain = new ClickTopRankDomain();
				domain.setItemId(NumberUtils.toLong(itemId));
				domain.setRankType(RankType.clk);
				domain.setPv(pv);
				domain.setClick(clk);
				domain.setClickRate(NumberKit.percent(clk, pv));
				// The averaged path fetches no click total, so click duty is given a
				// zero-over-zero value.
				domain.setClickDuty(NumberKit.percent(0L, 0L));
				list.add(domain);
			}
		} finally {
			phoenixJDBCManager.release(conn, pstmt, rs);
		}

		return list;
	}
	
	/**
	 * Shared summed ranking: the rank type picks both the rank_type filter and the grouping
	 * column. Results are sorted by summed pv, cut to size rows, and each row gets its pv share of
	 * the range total. A null rank type returns an empty list without touching the database.
	 */
	private List<TopRankDomain> getTopRankDomainList(int size, String startDate, String endDate,
			RankType rankType,String appKey) throws SQLException {
		List<TopRankDomain> list = new ArrayList<>();
		if(Toolkit.isNull(rankType)){
			return list;
		}
		if(StringUtils.isBlank(appKey)){
			appKey = "all";
		}
		
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			conn = phoenixJDBCManager.getConnection();
			
			// For pv this is item_id; for channel, city and version it is the column of the same
			// name.
			String dimensionFieldName = getDimensionFieldName(rankType); 
			
			// 1.0 计算分母
			ImmutablePair<Long, Long> totals = getTotal(startDate, endDate, rankType, appKey, conn);
			long pvTotal = totals.getLeft();
			// 2.0 查询明细数据
			StringBuilder sql = new StringBuilder();
			sql.append("SELECT sum(pv) pv_cnt,sum(clk) clk_cnt ");
			// Column names cannot be bound as parameters, so the dimension column is concatenated
			// into the SQL; it comes only from getDimensionFieldName's fixed names.
			if(StringUtils.isNotBlank(dimensionFieldName)){
				sql.append(", ").append(dimensionFieldName).append(" ");
			}
			sql.append(" FROM PHOENIX_ADS_DMP_TIMELINE_RANK_1D ");
			sql.append(" WHERE rank_type = ? AND app_id = ? AND stat_date >= ? AND stat_date <= ?  ");
			sql.append(" GROUP BY  ").append(dimensionFieldName).append(" ");
			sql.append(" ORDER BY  pv_cnt DESC ");
			sql.append(" LIMIT ? ");
			

			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setString(1, rankType.toString());
			pstmt.setString(2, appKey);
			pstmt.setString(3, startDate);
			pstmt.setString(4, endDate);
			pstmt.setInt(5, size);

			rs = pstmt.executeQuery();

			while (rs.next()) {
				long pv = rs.getLong("pv_cnt");
				long clk = rs.getLong("clk_cnt");

				TopRankDomain domain = new TopRankDomain();
				domain.setPv(pv);
				domain.setDimension(rs.getString(dimensionFieldName));
				// pv share is pv over the range total from getTotal; for example, 300 of 1200
				// gives NumberKit.percent(300, 1200).
				domain.setPvDuty(NumberKit.percent(pv, pvTotal));
				domain.setRankType(rankType);
				domain.setClk(clk);
				domain.setClickRate(NumberKit.percent(clk, pv));
				// For item_id rankings the value is also parsed into itemId; other dimensions keep
				// it only as the dimension string.
				if(StringUtils.isNotBlank(dimensionFieldName)){
					if("item_id".equals(dimensionFieldName)){
						domain.setItemId(NumberUtils.toLong(rs.getString("item_id")));
					}
					else{
						domain.setDimension(rs.getString(dimensionFieldName));
					}
				}
				list.add(domain);
			}
		} finally {
			phoenixJDBCManager.release(conn, pstmt, rs);
		}

		return list;
	}


	/**
	 * 计算总量
	 * @param startDate
	 * @param endDate
	 * @param rankType
	 * @param appKey
	 * @param conn
	 * @return
	 * @throws SQLException
	 */
	private ImmutablePair<Long, Long> getTotal(String startDate, String endDate,
			RankType rankType,String appKey, Connection conn)
			throws SQLException {
		// Sums pv and clk over all rows matching the shared filter without grouping, so at most
		// one row comes back; the result pairs the pv total (left) with the click total (right).
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		long pvTotal = 0;
		long clkTotal = 0;

		try {
			StringBuilder sql = new StringBuilder();
			sql.append("SELECT sum(pv) as pv,sum(clk) clk ");
			sql.append(" FROM PHOENIX_ADS_DMP_TIMELINE_RANK_1D ");
			sql.append(" WHERE rank_type = ? AND app_id = ? AND stat_date >= ? AND stat_date <= ?  ");

			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setString(1, rankType.toString());
			pstmt.setString(2, appKey);
			pstmt.setString(3, startDate);
			pstmt.setString(4, endDate);

			rs = pstmt.executeQuery();

			// With no matching rows SUM yields SQL NULL and getLong returns 0, so both totals stay
			// 0.
			if (rs.next()) {
				pvTotal = rs.getLong("pv");
				clkTotal= rs.getLong("clk");
			}

		} finally {
			// Passing null for the connection closes only this method's statement and result set,
			// leaving the caller's connection open for its detail query.
			phoenixJDBCManager.release(null, pstmt, rs);
		}
		return ImmutablePair.of(pvTotal, clkTotal);
	}

	/**
	 * Works like getTopRankDomainList, but averages pv, uv and clk per group and runs no totals
	 * query, so this method never sets pvDuty. uv is read only on this path.
	 */
	private List<TopRankDomain> getTopAvgRankDomainList(int size, String startDate, String endDate, RankType rankType,String appKey) throws SQLException {
		List<TopRankDomain> list = new ArrayList<>();
		if(Toolkit.isNull(rankType)){
			return list;
		}
		if(StringUtils.isBlank(appKey)){
			appKey = "all";
		}

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			conn = phoenixJDBCManager.getConnection();
			
			String dimensionFieldName = getDimensionFieldName(rankType); 

			// 2.0 查询明细数据
			StringBuilder sql = new StringBuilder();
			sql.append("SELECT CAST(avg(pv) AS BIGINT) pv_cnt,CAST(avg(uv) AS BIGINT) uv_cnt,CAST(avg(clk) AS BIGINT) clk_cnt ");
			if(StringUtils.isNotBlank(dimensionFieldName)){
				sql.append(", ").append(dimensionFieldName).append(" ");
			}
			sql.append(" FROM PHOENIX_ADS_DMP_TIMELINE_RANK_1D ");
			sql.append(" WHERE rank_type = ? AND app_id = ? AND stat_date >= ? AND stat_date <= ?  ");
			// Grouping and ordering match the summed path: by the dimension column, highest
			// average pv first, at most size rows.
			sql.append(" GROUP BY  ").append(dimensionFieldName).append(" ");
			sql.append(" ORDER BY  pv_cnt DESC ");
			sql.append(" LIMIT ? ");

			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setString(1, rankType.toString());
			pstmt.setString(2, appKey);
			pstmt.setString(3, startDate);
			pstmt.setString(4, endDate);
			pstmt.setInt(5, size);

			rs = pstmt.executeQuery();

			while (rs.next()) {
				long pv = rs.getLong("pv_cnt");
				long clk = rs.getLong("clk_cnt");

				TopRankDomain domain = new TopRankDomain();
				domain.setPv(pv);
				domain.setUv(rs.getLong("uv_cnt"));
				domain.setDimension(rs.getString(dimensionFieldName));
				domain.setClickRate(NumberKit.percent(clk, pv));
				domain.setRankType(rankType);
				domain.setClk(clk);
				if(StringUtils.isNotBlank(dimensionFieldName)){
					if("item_id".equals(dimensionFieldName)){
						domain.setItemId(NumberUtils.toLong(rs.getString("item_id")));
					}
					else{
						domain.setDimension(rs.getString(dimensionFieldName));
					}
				}
				list.add(domain);
			}
		} finally {
			phoenixJDBCManager.release(conn, pstmt, rs);
		}

		return list;
	}


	
}
