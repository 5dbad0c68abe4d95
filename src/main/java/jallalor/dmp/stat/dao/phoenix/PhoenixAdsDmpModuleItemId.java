/*
 * Collects the t_module values recorded for one item id within a project and table in the Phoenix
 * table PHOENIX_DWS_LOG_PROJECT_TABLE_ID, optionally limited to one app key. The results go into a
 * HashSet, so duplicate modules collapse into one and no order is kept.
 */
package jallalor.dmp.stat.dao.phoenix;

import com.google.common.collect.Sets;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Set;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

@Repository
public class PhoenixAdsDmpModuleItemId {

    @Resource
    private PhoenixJDBCManager phoenixJDBCManager;

    public Set<String> getModuleIds(String appKey, String project, String pTable, String itemId) throws SQLException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;

        Set<String> modules = Sets.newHashSet();
        try {
            conn = this.phoenixJDBCManager.getConnection();
            StringBuilder sb = new StringBuilder("select t_module from PHOENIX_DWS_LOG_PROJECT_TABLE_ID ");
            sb.append(" WHERE m_item_id = ? and project = ? and p_table = ? ");
            // Only null and empty keys are skipped here, so a blank key such as a single space is
            // still bound, untrimmed, as the fourth parameter.
            if (appKey != null && !"".equals(appKey)) {
                sb.append(" and app_key = ? ");
            }
            pstmt = conn.prepareStatement(sb.toString());
            pstmt.setString(1, itemId);
            pstmt.setString(2, project);
            pstmt.setString(3, pTable);
            if (appKey != null && !"".equals(appKey)) {
                pstmt.setString(4, appKey);
            }
            rs = pstmt.executeQuery();
            while (rs.next()) {
                modules.add(rs.getString("t_module"));
            }
        } finally {
            this.phoenixJDBCManager.release(conn, pstmt, rs);
        }
        return modules;
    }
}
