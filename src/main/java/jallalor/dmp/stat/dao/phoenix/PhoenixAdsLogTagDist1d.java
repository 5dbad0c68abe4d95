/*
 * Lists per-tag item distribution counts from PHOENIX_ADS_LOG_TAG_DIST_1D for one date and one
 * dim_combine slice built by buildDimCombine. Each row becomes a TagDistDomain with the tag id,
 * the item count and the gt500_cnt count.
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

import jallalor.dmp.stat.domain.TagDistDomain;

@Repository
public class PhoenixAdsLogTagDist1d extends PhoenixAdsLogTagBase {

    private static final Logger LOG = LoggerFactory.getLogger(PhoenixAdsLogTagDist1d.class);
    
    
    @Resource
    private PhoenixJDBCManager phoenixJDBCManager;
 
    
    /**
     * The argument order here is (date, mold, appKey, module), while buildDimCombine takes
     * (appKey, module, mold), so callers must follow this signature.
     */
    public List<TagDistDomain> getTagItemDist(String date, String mold, String appKey, String module) throws SQLException  { 
        List<TagDistDomain> tagDistDomains = Lists.newArrayList();
        Connection connection = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            
            connection = phoenixJDBCManager.getConnection();
            
            StringBuilder sb = new StringBuilder();
            sb.append("select * from PHOENIX_ADS_LOG_TAG_DIST_1D ");
            // There is no ORDER BY or LIMIT, so every matching row is returned, in whatever order
            // the query yields.
            sb.append(" where stat_date = ? and dim_combine = ? ");
            
            String dimCombine = buildDimCombine(appKey, module, mold);
            
            pstmt = connection.prepareStatement(sb.toString());
            pstmt.setString(1, date);
            pstmt.setString(2, dimCombine);
            
            rs = pstmt.executeQuery();            
            
            TagDistDomain tagDistDomain = null;
            while (rs.next()) {
                tagDistDomain = TagDistDomain.newInstance();
                // The date stored on each object is the requested argument, not a value read from
                // the row. The equality filter on stat_date makes the two the same.
                tagDistDomain.setDate(date).setItemCount(rs.getLong("item_cnt"))
                .setPvGt500ItemCount(rs.getLong("gt500_cnt"))
                .setTagId(rs.getLong("tag_id"));
                tagDistDomains.add(tagDistDomain);
            }
        } catch (SQLException e) {
            LOG.error("getTagItemDist exec error", e);
            throw e;

        } finally {
            phoenixJDBCManager.release(connection, pstmt, rs);
        }
        
        return tagDistDomains;
    }

}
