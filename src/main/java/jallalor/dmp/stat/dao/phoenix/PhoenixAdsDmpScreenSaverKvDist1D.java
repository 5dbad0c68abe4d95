/*
 * Reads one day of screen-saver statistics for an app from the
 * PHOENIX_ADS_DMP_SCREEN_SAVER_KV_DIST_1D key/value table, using a connection taken from
 * PhoenixJDBCManager. Each row carries a data_type, a data_key and a data_value. getHotMap gathers
 * the hm_pv and hm_play rows into a ScreenSaverHotMap, and getPlayDist gathers the pt_dist rows
 * into a plain map. Both methods map an empty app key to "all" and hand their JDBC objects back to
 * the manager in a finally block.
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

import jallalor.dmp.stat.domain.ScreenSaverHotMap;

////////////////////////////////////////////////////////////////////////
//
// DESCRIPTION
//    屏保 热力图、播放分布统计
//    表名：PHOENIX_ADS_DMP_SCREEN_SAVER_KV_DIST_1D
// 
////////////////////////////////////////////////////////////////////////
@Repository
public class PhoenixAdsDmpScreenSaverKvDist1D {
    
    /**
     * These are the row types getHotMap routes into the play-time and PV sides of the hot map. The
     * query's IN list spells out the same two values literally, so the constants and the SQL must
     * change together.
     */
    private static String HOT_MAP_TYPE_PLAY = "hm_play";
    
    private static String HOT_MAP_TYPE_PV = "hm_pv";
    
    private static String PLAY_DIST_DATA_TYPE = "pt_dist";
    
    @Resource
    private PhoenixJDBCManager phoenixJDBCManager;    
    
    /**
     * 查询数据库获取热力图
     */
    public ScreenSaverHotMap getHotMap(String date, String appKey) throws SQLException {
        
        // 表信息
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        
        // 返回的热力图对象
        ScreenSaverHotMap hm = new ScreenSaverHotMap();        
        // The date is set before querying, so the returned map carries it even when no rows match.
        hm.setDate(date);        
        
        try {
            conn = phoenixJDBCManager.getConnection();
            
            // A null or empty app key selects the aggregate rows stored under appid "all".
            if (StringUtils.isEmpty(appKey)) {
                appKey = "all";
            }
            
            StringBuilder sb = new StringBuilder("select * from PHOENIX_ADS_DMP_SCREEN_SAVER_KV_DIST_1D ");
            sb.append(" WHERE appid = ? and stat_date = ? and data_type in('hm_pv','hm_play')");            
            
            
            pstmt = conn.prepareStatement(sb.toString());
            pstmt.setString(1, appKey);
            pstmt.setString(2, date);
            rs = pstmt.executeQuery();
            
            // data_type is compared case-insensitively, and a row that matches neither constant is
            // skipped. Keys and values pass through as unparsed strings.
            while (rs.next()) {
                if (HOT_MAP_TYPE_PV.equalsIgnoreCase(rs.getString("data_type"))) {
                    hm.putPV(rs.getString("data_key"), rs.getString("data_value"));
                } else if (HOT_MAP_TYPE_PLAY.equalsIgnoreCase(rs.getString("data_type"))) {
                    hm.putPlayTime(rs.getString("data_key"), rs.getString("data_value"));
                }
                
            }
        } 
        finally {
            // This runs on success and on failure alike. The connection, statement or result set
            // may still be null here if the failure came earlier.
            phoenixJDBCManager.release(conn, pstmt, rs);
        }
        
        return hm;
    }
    
    /**
     * 根据日期和appKey 获取播放时长分布
     */
    public Map<String, String> getPlayDist(String date, String appKey) throws SQLException {
        
        // 表信息
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        
        Map<String, String> playDist = Maps.newHashMap();    
        
        try {
            conn = phoenixJDBCManager.getConnection();
            
            if (StringUtils.isEmpty(appKey)) {
                appKey = "all";
            }
            
            StringBuilder sb = new StringBuilder("select * from PHOENIX_ADS_DMP_SCREEN_SAVER_KV_DIST_1D ");
            sb.append(" WHERE appid = ? and stat_date = ? and data_type = ?");
            
            pstmt = conn.prepareStatement(sb.toString());
            pstmt.setString(1, appKey);
            pstmt.setString(2, date);            
            pstmt.setString(3, PLAY_DIST_DATA_TYPE);
            rs = pstmt.executeQuery();
            
            while (rs.next()) {
                // If two rows share a data_key, the later row read overwrites the earlier one.
                // When no rows match, the result is an empty map, not null.
                playDist.put(rs.getString("data_key"), rs.getString("data_value"));
            }
        } 
        finally {
            phoenixJDBCManager.release(conn, pstmt, rs);
        }
        
        return playDist;
    }
}
