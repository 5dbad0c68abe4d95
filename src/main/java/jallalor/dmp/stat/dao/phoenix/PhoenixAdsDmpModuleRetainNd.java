/*
 * Builds per-date retention figures for one application module from the Phoenix table
 * PHOENIX_ADS_DMP_MODULE_RETAIN_ND. Each row carries a stat_date, a retain_days offset and a user
 * count. Rows with the same date are merged into one Retain object, and the offset decides which
 * field the count fills. The private RetainDays constants name the offsets that are recognised.
 */
package jallalor.dmp.stat.dao.phoenix;

import com.google.common.collect.Maps;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Repository;

import jallalor.dmp.stat.domain.ApplicationModule;
import jallalor.dmp.stat.domain.Retain;

@Repository
public class PhoenixAdsDmpModuleRetainNd {

    @Resource
    private PhoenixJDBCManager phoenixJDBCManager;

    public Map<String, Retain> getModuleRetain(String startDate, String endDate, ApplicationModule module, String appKey) throws SQLException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;

        Map<String, Retain> map = Maps.newHashMap();
        // A null module is rejected before any connection is taken, because its id is needed as a
        // query parameter.
        if (module == null) throw new IllegalArgumentException("not found module");
        try {
            // A null or empty app key becomes the literal 'all', so the rows stored under that key
            // are read; the filter is not dropped.
            if (StringUtils.isEmpty(appKey)) appKey = "all";
            conn = this.phoenixJDBCManager.getConnection();
            StringBuilder sb = new StringBuilder("select * from PHOENIX_ADS_DMP_MODULE_RETAIN_ND ");
            sb.append(" WHERE stat_date >= ? and stat_date <= ? and module = ? and app_key = ? ");
            pstmt = conn.prepareStatement(sb.toString());
            pstmt.setString(1, startDate);
            pstmt.setString(2, endDate);
            pstmt.setString(3, module.getId());
            pstmt.setString(4, appKey);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                // startDate is reused to hold the current row's date; the parameter is already
                // bound, so overwriting it does not change the query.
                startDate = rs.getString("stat_date");
                Retain retain;
                if (map.containsKey(startDate)) {
                    retain = map.get(startDate);
                } else {
                    retain = new Retain();
                    map.put(startDate, retain);
                    retain.setDate(startDate);
                }
                long retainDays = rs.getLong("retain_days");
                long retainUsers = rs.getLong("retain_uv");
                // Offset 0 gives the base user count, and offsets 1, 2, 3 and 7 give the users
                // retained after that many days. For example, rows (d,0,500) and (d,1,120) leave
                // the Retain for d with 500 users and 120 remind-1-day users. Any other offset is
                // ignored.
                if (RetainDays.DAY_0 == retainDays) {
                    retain.setUsers(retainUsers);
                } else if (RetainDays.DAY_1 == retainDays) {
                    retain.setRemind1DayUsers(retainUsers);
                }
                if (RetainDays.DAY_2 == retainDays) {
                    retain.setRemind2DayUsers(retainUsers);
                }
                if (RetainDays.DAY_3 == retainDays) {
                    retain.setRemind3DayUsers(retainUsers);
                }
                if (RetainDays.DAY_7 == retainDays) {
                    retain.setRemind7DayUsers(retainUsers);
                }
            }
        } finally {
            this.phoenixJDBCManager.release(conn, pstmt, rs);
        }
        return map;
    }

    private interface RetainDays {
        public long DAY_0 = 0;
        public long DAY_1 = 1;
        public long DAY_2 = 2;
        public long DAY_3 = 3;
        public long DAY_7 = 7;
    }
}
