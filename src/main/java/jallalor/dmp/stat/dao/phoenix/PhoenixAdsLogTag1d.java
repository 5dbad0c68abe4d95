/*
 * Fetches per-tag daily traffic from PHOENIX_ADS_LOG_TAG_1D for one stat date and one dimension
 * slice. buildDimCombine in PhoenixAdsLogTagBase turns the app key, module and mold filters into a
 * single string, so the query needs only one equality on dim_combine. Each row becomes a
 * TagItemStatistics holding pv, uv, clicks and click users.
 */
package jallalor.dmp.stat.dao.phoenix;

import com.google.common.collect.Lists;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Repository;

import jallalor.dmp.stat.domain.TagItemStatistics;

@Repository
public class PhoenixAdsLogTag1d extends PhoenixAdsLogTagBase {
    
    private static final Logger LOG = LoggerFactory.getLogger(PhoenixAdsLogTag1d.class);
    
    @Resource
    private PhoenixJDBCManager phoenixJDBCManager;

    public List<TagItemStatistics> getTagStatistics(String date, String appKey, String module, String mold) throws SQLException {
        
        List<TagItemStatistics> list = Lists.newArrayList();
        
        Connection connection = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        
        try {
            
            connection = phoenixJDBCManager.getConnection();
            
            StringBuilder sb = new StringBuilder();
            sb.append("select * from PHOENIX_ADS_LOG_TAG_1D ");
            sb.append(" where stat_date = ? and dim_combine = ? ");            
            // Only the 100 rows with the highest pv are returned.
            sb.append(" order by pv desc limit 100 ");
            
            // If the app key, module and mold are all blank, the slice is "all".
            String dimCombine = buildDimCombine(appKey, module, mold);
            
            
            pstmt = connection.prepareStatement(sb.toString());
            pstmt.setString(1, date);
            pstmt.setString(2, dimCombine);
            
            rs = pstmt.executeQuery();
            TagItemStatistics tagStatistics = null;
            while (rs.next()) {
                tagStatistics = TagItemStatistics.newInstance();
                tagStatistics.setTagId(rs.getLong("tag_id"));
                tagStatistics.setPv(rs.getLong("pv"));
                tagStatistics.setUv(rs.getLong("uv"));
                tagStatistics.setClick(rs.getLong("clk"));
                tagStatistics.setClickUser(rs.getLong("clk_uv"));
                list.add(tagStatistics);
            }
        } catch (SQLException e) {
            LOG.error("getTagStatistics exec error", e);
            throw e;
        } finally {
            phoenixJDBCManager.release(connection, pstmt, rs);
        }
        
        
        return list;
    }

}
