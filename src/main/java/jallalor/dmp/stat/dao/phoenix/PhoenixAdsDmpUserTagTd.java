/*
 * Reads the user-tag table PHOENIX_ADS_DMP_USER_TAG_TD. getUserTagTd returns the highest-uv tags
 * for one date and period as UserTagTdDomain objects. getUserTagCount counts the distinct tags on
 * a date within period 'lm'. Both methods borrow a connection from PhoenixJDBCManager and release
 * it in finally.
 */
package jallalor.dmp.stat.dao.phoenix;

import com.google.common.collect.Lists;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

import jallalor.dmp.stat.domain.UserTagTdDomain;

@Repository
public class PhoenixAdsDmpUserTagTd {
    
    @Resource
    private PhoenixJDBCManager phoenixJDBCManager;
    
    /**
     * 按uv降序查询标签信息
     * 
     * @param date 日期
     */
    public List<UserTagTdDomain> getUserTagTd(String date, String period, int limit) throws SQLException {
               
        // 表信息
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        List<UserTagTdDomain> list = Lists.newArrayList();       

        try {
            conn = phoenixJDBCManager.getConnection();            
            StringBuilder sb = new StringBuilder("select * from PHOENIX_ADS_DMP_USER_TAG_TD ");
            // limit caps the number of rows returned after sorting by uv, highest first. This
            // query sets no order among rows with equal uv.
            sb.append(" WHERE stat_date = ? and period = ? order by uv desc limit ?");
            pstmt = conn.prepareStatement(sb.toString());
            pstmt.setString(1, date);
            pstmt.setString(2, period);
            pstmt.setInt(3, limit);
            
            rs = pstmt.executeQuery();
            
            while (rs.next()) {
                UserTagTdDomain domain = new UserTagTdDomain();
                double avgScore = rs.getDouble("avg_score");
                // avg_score is rounded to six decimals by formatting and parsing it back. For
                // example, 0.1234567 formats as ".123457" and parses to 0.123457.
                DecimalFormat df = new DecimalFormat("#.000000");
                domain.setAvgScore(Double.parseDouble(df.format(avgScore)));
                domain.setPeriod(rs.getString("period"));
                domain.setStatDate(rs.getString("stat_date"));
                domain.setTagId(rs.getString("tag"));
                domain.setTagName(rs.getString("tag_name"));                
                domain.setUv(rs.getLong("uv"));
                list.add(domain);
            }
        } 
        finally {
            phoenixJDBCManager.release(conn, pstmt, rs);
        }
        
        return list;
    }

    public int getUserTagCount(String date) throws SQLException {
        
        int count = 0;
        
        // 表信息
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
       

        try {
            conn = phoenixJDBCManager.getConnection();            
            StringBuilder sb = new StringBuilder("select count(distinct tag) from PHOENIX_ADS_DMP_USER_TAG_TD ");
            // Unlike getUserTagTd, the period is fixed to 'lm' here. Grouping by the single bound
            // date yields at most one row.
            sb.append(" WHERE period = 'lm' and stat_date = ? GROUP BY stat_date");
            pstmt = conn.prepareStatement(sb.toString());
            pstmt.setString(1, date);
            
            rs = pstmt.executeQuery();
            
            // When no row matches, the loop never runs and the count stays 0.
            while (rs.next()) {
                count = rs.getInt(1);
            }
        } 
        finally {
            phoenixJDBCManager.release(conn, pstmt, rs);
        }
        
        return count;
        
    }
}
