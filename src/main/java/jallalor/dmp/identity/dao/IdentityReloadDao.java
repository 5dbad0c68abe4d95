/*
 * Reads one page of the identifer table over JDBC and maps each row to an Identity holding appKey,
 * devId and channel. ssyUid and mac stay at their defaults, so a later cache write stores uid "0".
 */
package jallalor.dmp.identity.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.dbcp2.BasicDataSource;

import jallalor.dmp.identity.domain.Identity;
import jallalor.dmp.util.Toolkit;

public class IdentityReloadDao {
    private BasicDataSource identityDataSource;

    public List<Identity> getList(int offset, int length) throws SQLException {
        List<Identity> identityList = new ArrayList<Identity>();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            conn = identityDataSource.getConnection();

            // The "limit offset, count" form skips offset rows and returns up to count rows;
            // offset 20000 and length 10000 give rows 20001 to 30000. Without an order by, which
            // rows fall in a page depends on the database's row order.
            String sql = "select * from identifer limit ? ,? ";

            pstmt = conn.prepareStatement(sql);
            pstmt.setInt(1, offset);
            pstmt.setInt(2, length);

            rs = pstmt.executeQuery();

            while (rs.next()) {
                Identity identity = new Identity();
                identity.setAppKey(rs.getString("appid"));
                identity.setDevId(rs.getString("user_identifer"));
                identity.setChannel(rs.getString("publisher"));
                identityList.add(identity);
            }
        } finally {
            // Resources close in the reverse order of opening, and each null check covers a
            // failure that happened before that resource was opened.
            if (Toolkit.isNotNull(rs)) {
                rs.close();
            }

            if (Toolkit.isNotNull(pstmt)) {
                pstmt.close();
            }

            if (Toolkit.isNotNull(conn)) {
                conn.close();
            }
        }

        return identityList;
    }
}
