/*
 * Reads daily screen saver play statistics from the Phoenix table PHOENIX_ADS_DMP_SCREEN_SAVER_1D
 * over an inclusive ds range, newest first. The app key and version are not separate filters;
 * buildDimCombine encodes them into one dim_combine value that chooses which rows are read.
 */
package jallalor.dmp.stat.dao.phoenix;

import com.google.common.collect.Lists;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Repository;

import jallalor.dmp.stat.domain.ScreenSaverOverview;

@Repository
public class PhoenixAdsDmpScreenSaver1D {

    @Resource
    private PhoenixJDBCManager phoenixJDBCManager;

    public List<ScreenSaverOverview> getOverviews(String appKey, String version, String startDate, String endDate) throws SQLException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;

        List<ScreenSaverOverview> list = Lists.newArrayList();

        try {
            conn = this.phoenixJDBCManager.getConnection();
            StringBuilder sb = new StringBuilder("select * from PHOENIX_ADS_DMP_SCREEN_SAVER_1D ");
            sb.append(" WHERE ds >= ? and ds <= ? and dim_combine = ? order by ds desc ");

            pstmt = conn.prepareStatement(sb.toString());
            pstmt.setString(1, startDate);
            pstmt.setString(2, endDate);
            pstmt.setString(3, buildDimCombine(appKey, version));
            rs = pstmt.executeQuery();
            while (rs.next()) {
                ScreenSaverOverview ssov = new ScreenSaverOverview();
                ssov.setDate(rs.getString("ds"));
                ssov.setPv(rs.getLong("pv"));
                ssov.setUv(rs.getLong("uv"));
                ssov.setPlayTimes(rs.getLong("play_times"));
                ssov.setPlayUv(rs.getLong("play_uv"));
                ssov.setPlayTimeTotal(rs.getLong("play_time_total"));
                ssov.setPlayTimePerClick(rs.getLong("play_time_per_click"));
                ssov.setPlayTimePerUser(rs.getLong("play_time_per_user"));
                list.add(ssov);
            }
        } finally {
            this.phoenixJDBCManager.release(conn, pstmt, rs);
        }
        return list;
    }

    /**
     * Each non-blank argument adds its trimmed value as app=... or ver=..., and the parts are
     * joined by underscores; with no arguments the value is all. For example, 'k1' and '2.0' give
     * app=k1_ver=2.0, a version alone gives ver=2.0, and two blanks give all.
     */
    private String buildDimCombine(String appKey, String version) {
        StringBuilder condition = new StringBuilder();
        boolean noCondition = true;

        if (StringUtils.isNotBlank(appKey)) {
            condition.append("app=").append(StringUtils.trim(appKey)).append("_");
            noCondition = false;
        }
        if (StringUtils.isNotBlank(version)) {
            condition.append("ver=").append(StringUtils.trim(version)).append("_");
            noCondition = false;
        }

        if (noCondition) {
            condition.append("all");
        }

        // The regex strips the trailing underscore that each part leaves; all has none, so it is
        // left as is.
        return condition.toString().replaceAll("_$", "");
    }
}
