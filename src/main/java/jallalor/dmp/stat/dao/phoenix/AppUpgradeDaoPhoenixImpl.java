/*
 * Reads app upgrade statistics from the Phoenix table PHOENIX_ADS_DMP_USER_UPGRADE_1D. The
 * overview method maps the rn = 0 row of each stat_date in an inclusive range through
 * wrapToAppUpgradeDomain. The by-date method lists the user counts for each pre_version to
 * current_version pair on one date, largest first. Both can filter on a trimmed app key and
 * release the connection, statement and result set through PhoenixJDBCManager in finally.
 */
package jallalor.dmp.stat.dao.phoenix;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Repository;

import jallalor.dmp.stat.dao.AppUpgradeDao;
import jallalor.dmp.stat.domain.AppUpgradeDomain;

@Repository("appUpgradeDao")
public class AppUpgradeDaoPhoenixImpl implements AppUpgradeDao {

    @Resource
    private PhoenixJDBCManager phoenixJDBCManager;

    @Override
    public Map<String, AppUpgradeDomain> getEverydayOverview(String startDate, String endDate, String appKey)
            throws SQLException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        Map<String, AppUpgradeDomain> map = Maps.newHashMap();
        try {
            conn = phoenixJDBCManager.getConnection();

            StringBuilder sql = new StringBuilder();
            // Only rows with rn = 0 are read, so each date is meant to give one entry; if several
            // rows matched one date, the map would keep the last one read.
            sql.append("select * from PHOENIX_ADS_DMP_USER_UPGRADE_1D where rn = 0 and stat_date >= ? and stat_date <= ? ");
            if (StringUtils.isNotBlank(appKey)) {
                sql.append(" and app_key = ? ");
            }
            pstmt = conn.prepareStatement(sql.toString());
            pstmt.setString(1, startDate);
            pstmt.setString(2, endDate);
            if (StringUtils.isNotBlank(appKey)) {
                pstmt.setString(3, appKey.trim());
            }
            rs = pstmt.executeQuery();
            while (rs.next()) {
                map.put(rs.getString("stat_date"), wrapToAppUpgradeDomain(rs));
            }
        } finally {
            this.phoenixJDBCManager.release(conn, pstmt, rs);
        }
        return map;
    }

    @Override
    public List<AppUpgradeDomain> getAppUpgradeListByDate(String date, String appKey) throws SQLException {

        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;

        ArrayList<AppUpgradeDomain> list = Lists.newArrayList();

        try {
            conn = phoenixJDBCManager.getConnection();
            StringBuilder sb = new StringBuilder();
            // The three %s slots add app_key to the select list, the where clause and the group by
            // together, because a selected column that is not aggregated must also be grouped on.
            sb.append("select stat_date, pre_version, current_version, sum(uv) as users %s ");
            sb.append(" from PHOENIX_ADS_DMP_USER_UPGRADE_1D where stat_date = ? %s  ");
            sb.append(" group by stat_date, pre_version,current_version %s ");
            sb.append(" order by users desc ");

            String sql;
            if (StringUtils.isNotBlank(appKey)) {
                sql = String.format(sb.toString(), ",app_key", "and app_key= ? ", ",app_key");
            } else {
                sql = String.format(sb.toString(), "", "", "");
            }

            pstmt = conn.prepareStatement(sql);
            // Parameter 2 is bound only when the app-key clause was added, matching the format
            // call above.
            pstmt.setString(1, date);
            if (StringUtils.isNotBlank(appKey)) {
                pstmt.setString(2, appKey.trim());
            }

            rs = pstmt.executeQuery();
            while (rs.next()) {
                AppUpgradeDomain upgrade = new AppUpgradeDomain();
                upgrade.setUpgradeDate(rs.getString("stat_date"));
                upgrade.setPreviousVersion(rs.getString("pre_version"));
                upgrade.setCurrentVersion(rs.getString("current_version"));
                upgrade.setUserCount(rs.getLong("users"));

                list.add(upgrade);
            }

        } finally {
            this.phoenixJDBCManager.release(conn, pstmt, rs);
        }

        return list;
    }

    /**
     * Copies one raw row into a domain object, including its rn rank and its uv column; the
     * overview query does no aggregation, so uv is not renamed to users.
     */
    private AppUpgradeDomain wrapToAppUpgradeDomain(ResultSet rs) throws SQLException {
        AppUpgradeDomain upgrade = new AppUpgradeDomain();
        upgrade.setUpgradeDate(rs.getString("stat_date"));
        upgrade.setRank(rs.getInt("rn"));
        upgrade.setPreviousVersion(rs.getString("pre_version"));
        upgrade.setCurrentVersion(rs.getString("current_version"));
        upgrade.setUserCount(rs.getLong("uv"));
        return upgrade;
    }

}
