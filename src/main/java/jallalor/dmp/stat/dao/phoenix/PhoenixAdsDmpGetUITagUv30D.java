/*
 * Reads the top-ranked tags for one date and type from the Phoenix table
 * PHOENIX_ADS_DMP_GETUI_TAG_UV_30D, ordered by rank, together with their uv and change figures. It
 * borrows a connection from PhoenixJDBCManager and releases it, along with the statement and
 * result set, in finally.
 */
package jallalor.dmp.stat.dao.phoenix;

import com.google.common.collect.Lists;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

import jallalor.dmp.stat.domain.TagUvDomain;

@Repository
public class PhoenixAdsDmpGetUITagUv30D {

    @Resource
    private PhoenixJDBCManager phoenixJDBCManager;

    public List<TagUvDomain> getTagUv30D(String date, String type, int rankCount) throws SQLException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;

        List<TagUvDomain> list = Lists.newArrayList();
        try {
            conn = this.phoenixJDBCManager.getConnection();
            StringBuilder sb = new StringBuilder("select * from PHOENIX_ADS_DMP_GETUI_TAG_UV_30D ");
            // The condition rank <= ? with a rankCount of 10 keeps every row ranked 10 or better,
            // so tied ranks can return more than ten rows.
            sb.append(" WHERE stat_date = ? and type = ? and rank <= ? order by rank ");
            pstmt = conn.prepareStatement(sb.toString());
            pstmt.setString(1, date);
            pstmt.setString(2, type);
            pstmt.setInt(3, rankCount);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                TagUvDomain domain = new TagUvDomain();
                domain.setDate(rs.getString("stat_date"));
                domain.setType(rs.getString("type"));
                // The rank and the delta columns are read with getObject and cast, so a SQL NULL
                // stays null instead of becoming 0 as it would with getInt or getLong; the cast
                // throws if the driver returns another numeric type.
                domain.setRank((Integer) rs.getObject("rank"));
                domain.setTagId(rs.getLong("id"));
                domain.setName(rs.getString("name"));
                domain.setUv(rs.getLong("uv"));
                domain.setDeltaUV((Long) rs.getObject("delta_uv"));
                domain.setDeltaRank((Integer) rs.getObject("delta_rank"));
                domain.setDeltaPercent((Double) rs.getObject("delta_uv_percent"));
                list.add(domain);
            }
        } finally {
            this.phoenixJDBCManager.release(conn, pstmt, rs);
        }
        return list;
    }
}
