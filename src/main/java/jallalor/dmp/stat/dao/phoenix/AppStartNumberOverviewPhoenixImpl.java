/*
 * Reads app start statistics from the Phoenix table PHOENIX_ADS_DMP_USER_START_1D over an
 * inclusive stat_date range, optionally for one app key. The trend method sums the start_type
 * 'all' rows per day. The distribution method sums every other start_type and also returns the
 * grand total. Both borrow a connection from PhoenixJDBCManager and release the connection,
 * statement and result set in finally, even when the query throws.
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
import org.apache.commons.lang3.tuple.ImmutablePair;
import org.springframework.stereotype.Repository;

import jallalor.dmp.stat.dao.AppStartNumberDao;
import jallalor.dmp.stat.domain.AppStartNumber;
import jallalor.dmp.stat.domain.AppStartNumberOverview;
import jallalor.dmp.stat.domain.DataSet;

@Repository("appStartNumberDao")
public class AppStartNumberOverviewPhoenixImpl implements AppStartNumberDao {

    @Resource
    private PhoenixJDBCManager phoenixJDBCManager;

    @Override
    public DataSet<String, AppStartNumberOverview> getOverviewTrend(String startDate, String endDate, String appKey)
            throws SQLException {

        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        DataSet<String, AppStartNumberOverview> dataSet = new DataSet<String, AppStartNumberOverview>();
        try {
            conn = phoenixJDBCManager.getConnection();
            StringBuilder sb = new StringBuilder();
            sb.append("select stat_date, sum(start_num_sum) as start_number_sum, sum(uv) as users ");
            // The two %s slots are filled by String.format below: this one with the optional
            // app_key filter, and the one in the group by with the matching column.
            sb.append(" from PHOENIX_ADS_DMP_USER_START_1D where start_type='all' and stat_date >= ? and stat_date <= ?  %s  ");
            sb.append(" group by stat_date %s ");
            sb.append(" order by stat_date desc ");

            String sql;
            // With an app key, the query adds 'and app_key= ?' and groups by stat_date,app_key,
            // which still gives one row per date because only one key can match. Without a key,
            // both slots are empty and all apps are summed per date.
            if (StringUtils.isNotBlank(appKey)) {
                sql = String.format(sb.toString(), "and app_key= ? ", ",app_key");
            } else {
                sql = String.format(sb.toString(), "", "");
            }

            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, startDate);
            pstmt.setString(2, endDate);
            // The third parameter exists only when the filter was added, so this test must mirror
            // the one above; the key is trimmed before it is bound.
            if (StringUtils.isNotBlank(appKey)) {
                pstmt.setString(3, appKey.trim());
            }

            rs = pstmt.executeQuery();
            while (rs.next()) {
                String date = rs.getString("stat_date");
                AppStartNumberOverview appStartNumberOverview = new AppStartNumberOverview(date,
                        rs.getLong("start_number_sum"), rs.getLong("users"));
                // Each row is stored in the DataSet under its date, and the dates arrive newest
                // first.
                dataSet.put(date, appStartNumberOverview);
            }
        } finally {
            phoenixJDBCManager.release(conn, pstmt, rs);
        }
        return dataSet;
    }

    @Override
    public ImmutablePair<List<AppStartNumber>, Long> getStartNumberDistribute(String startDate, String endDate,
            String appKey) throws SQLException {

        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;

        List<AppStartNumber> appStartNumberList = Lists.newArrayList();
        long total = 0;
        try {
            conn = phoenixJDBCManager.getConnection();
            StringBuilder sb = new StringBuilder();
            sb.append("select start_type, sum(start_num_sum) as start_number_sum ");
            // Only rows whose start_type is not 'all' are summed here, the reverse of the trend
            // query, so each result row is one start type.
            sb.append(" from PHOENIX_ADS_DMP_USER_START_1D where start_type != 'all' and stat_date >= ? and stat_date <= ?  %s  ");
            sb.append(" group by start_type ");
            sb.append(" order by start_number_sum desc ");

            String sql;
            if (StringUtils.isNotBlank(appKey)) {
                // Only one slot is used here, because grouping is by start_type alone.
                sql = String.format(sb.toString(), "and app_key= ? ");
            } else {
                sql = String.format(sb.toString(), "");
            }

            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, startDate);
            pstmt.setString(2, endDate);
            if (StringUtils.isNotBlank(appKey)) {
                pstmt.setString(3, appKey.trim());
            }

            rs = pstmt.executeQuery();
            while (rs.next()) {
                AppStartNumber appStartNumber = new AppStartNumber();
                appStartNumber.setAppStartTypeKey(rs.getString("start_type"));
                appStartNumber.setStartCount(rs.getLong("start_number_sum"));
                // The total adds up each type's sum as the rows are read; for example, types with
                // 30 and 70 starts give 100, which is returned beside the list.
                total += rs.getLong("start_number_sum");
                appStartNumberList.add(appStartNumber);
            }
        } finally {
            phoenixJDBCManager.release(conn, pstmt, rs);
        }
        return ImmutablePair.of(appStartNumberList, total);
    }

}
