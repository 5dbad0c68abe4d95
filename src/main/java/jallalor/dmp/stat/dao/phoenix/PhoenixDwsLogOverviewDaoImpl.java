/*
 * Reads daily overview metrics from PHOENIX_DWS_LOG_OVERVIEW_1D for an inclusive stat_date range,
 * either for one app id or summed over all apps per date. Both methods copy the raw counts into an
 * OverviewDataDomain. From those counts they derive four ratios: pv per uv, clk per uclk, click
 * rate clk/pv and user click rate uclk/uv. The last two are stored as percentage strings. Rows
 * come back sorted by stat_date.
 */
package jallalor.dmp.stat.dao.phoenix;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

import jallalor.dmp.stat.dao.PhoenixDwsLogOverviewDao;
import jallalor.dmp.stat.domain.OverviewDataDomain;

@Repository
public class PhoenixDwsLogOverviewDaoImpl implements PhoenixDwsLogOverviewDao {

    @Resource
    private PhoenixJDBCManager phoenixJDBCManager;
    
    /**
     * Filtering by app_id gives one row per date for the given app, with no aggregation.
     */
    @Override
    public List<OverviewDataDomain> getOverViewDataListByAppid(String startDate, String endDate, String appid) throws SQLException {        
     // 表信息
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        
        List<OverviewDataDomain> overviewDataList = new ArrayList<OverviewDataDomain>();
        

        try {
            conn = phoenixJDBCManager.getConnection();
            
            StringBuffer sql = new StringBuffer().append("SELECT * FROM ");
            sql.append("PHOENIX_DWS_LOG_OVERVIEW_1D")
            .append(" WHERE stat_date >= ? AND stat_date <= ? AND app_id = ? order by stat_date");
            
            pstmt = conn.prepareStatement(sql.toString());
            
            pstmt.setString(1, startDate);
            pstmt.setString(2, endDate);            
            pstmt.setString(3, appid);
            
            rs = pstmt.executeQuery();
            
            
            while (rs.next()) {
                OverviewDataDomain overviewDataDomain = new OverviewDataDomain();
                overviewDataDomain.setDate(rs.getString("stat_date"));
                overviewDataDomain.setDau(rs.getLong("dau"));
                overviewDataDomain.setDnu(rs.getLong("dnu"));
                overviewDataDomain.setSmu(rs.getLong("smu"));
                // The table's st column fills the start field.
                overviewDataDomain.setStart(rs.getLong("st"));
                               
                long pv = rs.getLong("pv");
                overviewDataDomain.setPv(pv);
                long uv = rs.getLong("uv");
                overviewDataDomain.setUv(uv);
                
                long clk = rs.getLong("clk");
                overviewDataDomain.setClk(clk);
                long uclk = rs.getLong("uclk");
                overviewDataDomain.setUclk(uclk);
                
                // 分母为0时比率记为0，避免NaN/Infinity导致BigDecimal抛异常
                double pervv = new BigDecimal(uv == 0 ? 0 : (double)pv/uv).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue(); 
                // pervv is pv per uv, rounded half-up to two places. Example: pv 250 and uv 100
                // give 2.5, and pv 1 and uv 3 give 0.333…, which rounds to 0.33.
                overviewDataDomain.setPervv(pervv);
                double perclk = new BigDecimal(uclk == 0 ? 0 : (double)clk/uclk).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
                overviewDataDomain.setPerclk(perclk);
                
                // These are raw fractions, not yet scaled to percent. Each falls back to 0 when
                // its denominator is 0.
                double crt = pv == 0 ? 0 : (double)clk/pv;
                double ucrt = uv == 0 ? 0 : (double)uclk/uv;
                
                // The fraction is scaled to a percentage, rounded half-up to two places and
                // suffixed with "%". Example: clk 5 and pv 250 give 0.02, then 2.0, rendered
                // "2.0%" because a double's text form always shows at least one decimal.
                double clkRate = new BigDecimal(crt*100).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue(); 
                overviewDataDomain.setClkRate(clkRate + "%");
                double uclkRate = new BigDecimal(ucrt*100).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
                overviewDataDomain.setUserClkRate(uclkRate + "%");
                
                overviewDataList.add(overviewDataDomain);
            }
            
        } 
        finally {
            phoenixJDBCManager.release(conn, pstmt, rs);
        }
        
        return overviewDataList;
        
    }
    
    /**
     * Each date's counts are summed in SQL across all app ids before the same ratios are derived.
     * The ratios therefore come from totals, not from averaging per-app ratios.
     */
    @Override
    public List<OverviewDataDomain> getOverViewDataList(String startDate, String endDate) throws SQLException {        
     // 表信息
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        
        List<OverviewDataDomain> overviewDataList = new ArrayList<OverviewDataDomain>();
        

        try {
            conn = phoenixJDBCManager.getConnection();
            
            // The aliases repeat the column names, so the row-reading code below matches
            // getOverViewDataListByAppid field for field.
            StringBuffer sql = new StringBuffer().append("SELECT stat_date, sum(dau) dau,sum(dnu) dnu,sum(smu) smu,sum(st) st,")
            .append("sum(pv) pv,sum(uv) uv,sum(clk) clk,sum(uclk) uclk ")
            .append("FROM ")
            .append("PHOENIX_DWS_LOG_OVERVIEW_1D")
            .append(" WHERE stat_date >= ? AND stat_date <= ? group by stat_date order by stat_date");
            
            pstmt = conn.prepareStatement(sql.toString());
            
            pstmt.setString(1, startDate);
            pstmt.setString(2, endDate);            
            
            rs = pstmt.executeQuery();
            
            
            while (rs.next()) {
                OverviewDataDomain overviewDataDomain = new OverviewDataDomain();
                overviewDataDomain.setDate(rs.getString("stat_date"));
                overviewDataDomain.setDau(rs.getLong("dau"));
                overviewDataDomain.setDnu(rs.getLong("dnu"));
                overviewDataDomain.setSmu(rs.getLong("smu"));
                overviewDataDomain.setStart(rs.getLong("st"));
                               
                long pv = rs.getLong("pv");
                overviewDataDomain.setPv(pv);
                long uv = rs.getLong("uv");
                overviewDataDomain.setUv(uv);
                
                long clk = rs.getLong("clk");
                overviewDataDomain.setClk(clk);
                long uclk = rs.getLong("uclk");
                overviewDataDomain.setUclk(uclk);
                
                // 分母为0时比率记为0，避免NaN/Infinity导致BigDecimal抛异常
                double pervv = new BigDecimal(uv == 0 ? 0 : (double)pv/uv).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue(); 
                // Example: summed pv 900 and uv 400 give 2.25. A date whose summed uv is 0 gets 0.
                overviewDataDomain.setPervv(pervv);
                double perclk = new BigDecimal(uclk == 0 ? 0 : (double)clk/uclk).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
                overviewDataDomain.setPerclk(perclk);
                
                double crt = pv == 0 ? 0 : (double)clk/pv;
                double ucrt = uv == 0 ? 0 : (double)uclk/uv;
                
                double clkRate = new BigDecimal(crt*100).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue(); 
                overviewDataDomain.setClkRate(clkRate + "%");
                double uclkRate = new BigDecimal(ucrt*100).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
                overviewDataDomain.setUserClkRate(uclkRate + "%");
                
                overviewDataList.add(overviewDataDomain);
            }
            
        } 
        finally {
            phoenixJDBCManager.release(conn, pstmt, rs);
        }
        
        return overviewDataList;
        
    }

}
