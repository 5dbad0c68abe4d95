/*
 * Lists item-level statistics per tag from PHOENIX_ADS_LOG_ITEM_TAG_1D for a date and a
 * dim_combine slice, optionally narrowed to one tag. Each row becomes a TagItemStatistics with tag
 * and item ids, pv, uv, clicks and click users. It also gets a click rate that NumberKit.percent
 * derives from the row's clk and pv.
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
import jallalor.dmp.util.NumberKit;

@Repository
public class PhoenixAdsLogTagItem1d extends PhoenixAdsLogTagBase {

    private static final Logger LOG = LoggerFactory.getLogger(PhoenixAdsLogTagItem1d.class);
    
    
    @Resource
    private PhoenixJDBCManager phoenixJDBCManager;
    
    public List<TagItemStatistics> getTagItemStatistics(String date, String mold, String appKey, String module, long tagId) throws SQLException  { 
        List<TagItemStatistics> tagItemStatisticsList = Lists.newArrayList();
        Connection connection = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            
            connection = phoenixJDBCManager.getConnection();
            
            StringBuilder sb = new StringBuilder();
            sb.append("select * from PHOENIX_ADS_LOG_ITEM_TAG_1D ");
            sb.append(" where stat_date = ? and dim_combine = ? ");
            
            // A tagId of zero or below means no tag filter. This check and the one before binding
            // parameter 3 must agree; otherwise the placeholder count and the bound parameters no
            // longer match.
            if(tagId > 0 ) {
                sb.append(" and tag_id =  ? ");                
            }
            // This clause is appended after the optional filter so it stays at the end. It returns
            // at most 100 rows, highest pv first.
            sb.append(" order by pv desc limit 100 ");
            
            String dimCombine = buildDimCombine(appKey, module, mold);
            
            pstmt = connection.prepareStatement(sb.toString());
            pstmt.setString(1, date);
            pstmt.setString(2, dimCombine);
            
            if(tagId > 0 ) {
                pstmt.setLong(3, tagId);
            }
            
            rs = pstmt.executeQuery();            
            
            TagItemStatistics tagItemStatistics = null;
            while (rs.next()) {
                tagItemStatistics = TagItemStatistics.newInstance();
                tagItemStatistics.setTagId(rs.getLong("tag_id")).setItemId(rs.getLong("item_id"))
                .setClick(rs.getLong("clk")).setClickUser(rs.getLong("clk_uv"))
                .setClickRate(NumberKit.percent(rs.getLong("clk"), rs.getLong("pv")))
                .setPv(rs.getLong("pv")).setUv(rs.getLong("uv"));
                tagItemStatisticsList.add(tagItemStatistics);
            }
        } catch (SQLException e) {
            // The exception is logged and rethrown unchanged, and the finally block still releases
            // the JDBC objects.
            LOG.error("getTagItemDist exec error", e);
            throw e;

        } finally {
            phoenixJDBCManager.release(connection, pstmt, rs);
        }
        
        return tagItemStatisticsList;
    }

}
