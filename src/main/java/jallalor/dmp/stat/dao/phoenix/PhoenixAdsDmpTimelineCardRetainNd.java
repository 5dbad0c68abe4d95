/*
 * Builds per-day retention figures for one timeline card from
 * PHOENIX_ADS_DMP_TIMELINE_CARD_RETAIN_ND. The table holds one row per stat_date and retain_days
 * offset, and getCardRetain folds all rows of a date into a single TimelineCardRetain keyed by
 * that date. RetainDays names the offsets the code recognises: 0 for that day's users, and 1, 7
 * and 30 for the retention counts.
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

import jallalor.dmp.stat.domain.TimelineCardRetain;

@Repository
public class PhoenixAdsDmpTimelineCardRetainNd {

    /**
     * These are matched against the retain_days column. A row with any other offset still updates
     * name and layout but sets no count.
     */
    private interface RetainDays {
        
        /**
         * 当日用户数
         */
        public static final long DAY_0 = 0L;
        
        /**
         * 次日留存
         */
        public static final long DAY_1 = 1l;
        
        /**
         * 七日留存
         */
        public static final long DAY_7 = 7l;
        
        /**
         * 30日留存
         */
        public static final long DAY_30 = 30l;
    }
    
    @Resource
    private PhoenixJDBCManager phoenixJDBCManager;
    
    /**
     * 根据开始日期、结束时间、卡片ID、事件类型、APPKey获取卡片留存统计
     * */
    public Map<String, TimelineCardRetain> getCardRetain(String startDate, String endDate, 
            String cardId, String eventType, String appKey) throws SQLException {

        // 表信息
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;

        Map<String, TimelineCardRetain> map = Maps.newHashMap();

        // The check runs before a connection is taken, so a null card id fails without touching
        // the database. An empty card id is not rejected here.
        if (cardId == null) {
            throw new IllegalArgumentException("not found cardId");
        }

        TimelineCardRetain retain = null;
        String date = null;

        try {
            // A null or empty app key selects the rows stored under app_key "all".
            if (StringUtils.isEmpty(appKey)) {
                appKey = "all";
            }

            conn = phoenixJDBCManager.getConnection();
            StringBuilder sb = new StringBuilder("select * from PHOENIX_ADS_DMP_TIMELINE_CARD_RETAIN_ND ");
            // Both date bounds are inclusive. The five placeholders are bound below in exactly
            // this order.
            sb.append(" WHERE stat_date >= ? and stat_date <= ? and card_id = ? and app_key = ? and event_type = ?");

            pstmt = conn.prepareStatement(sb.toString());
            pstmt.setString(1, startDate);
            pstmt.setString(2, endDate);
            pstmt.setString(3, cardId);
            pstmt.setString(4, appKey);
            pstmt.setString(5, eventType);
            rs = pstmt.executeQuery();

            while (rs.next()) {
                
                date = rs.getString("stat_date");
                
                // Rows of the same date merge into one object. Example: rows (d, 0, 100) and (d,
                // 1, 40) give a single entry for d with 100 users and 40 next-day users.
                if (map.containsKey(date)) {
                    retain = map.get(date);
                } else {
                    retain = new TimelineCardRetain();
                    map.put(date, retain);
                    retain.setDate(date);
                }
                
                long retainDays = rs.getLong("retain_days");
                long retainUsers = rs.getLong("retain_count");
                
                // 用户数
                if (RetainDays.DAY_0 == retainDays) {
                    retain.setUsers(retainUsers);
                } else if (RetainDays.DAY_1 == retainDays) {
                    // 次日留存用户数
                    retain.setRemind1DayUsers(retainUsers);
                }
                
                // 七日留存用户数
                if (RetainDays.DAY_7 == retainDays) {
                    retain.setRemind7DayUsers(retainUsers);
                }
                
                // 30日留存用户数
                if (RetainDays.DAY_30 == retainDays) {
                    retain.setRemind30DayUsers(retainUsers);
                }              
                
                // Every row overwrites name and layout, so the values kept for a date come from
                // its last row read.
                retain.setName(rs.getString("name"));
                retain.setLayout(rs.getString("layout"));
            }
        } finally {
            phoenixJDBCManager.release(conn, pstmt, rs);
        }

        // The map is a HashMap, so iterating over its dates gives no sorted order. It is empty
        // when nothing matches.
        return map;
    }
}
