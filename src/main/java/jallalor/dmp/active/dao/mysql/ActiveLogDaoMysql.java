/*
 * Stores device activation logs in MySQL and reports daily feedback counts for one app and one
 * partner company. Spring injects the generic domain helper, which is bound to ActiveLog at that
 * point, and inserts go through it. The status update and the statistics query use hand-written
 * SQL. The statistics query runs through the SQL template with a row callback that fills a
 * Statistics object keyed by day.
 */
package jallalor.dmp.active.dao.mysql;

import java.sql.ResultSet;
import java.sql.SQLException;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

import jallalor.dmp.active.dao.ActiveLogDao;
import jallalor.dmp.active.domain.ActiveLog;
import jallalor.dmp.active.domain.ActiveStatistics;
import jallalor.dmp.active.domain.Statistics;
import jallalor.framework.dao.DomainDaoSupport;
import jallalor.framework.dao.templet.sql.ISqlTemplet;
import jallalor.framework.dao.templet.sql.ResultSetCallBack;

@Repository
public class ActiveLogDaoMysql implements ActiveLogDao {

    private DomainDaoSupport<ActiveLog> domainDaoSupport;
    @Resource
    private ISqlTemplet sqlTemplet;

    @Autowired
    public void setDomainDaoSupport(DomainDaoSupport<ActiveLog> domainDaoSupport) {
        this.domainDaoSupport = domainDaoSupport;
        // initConfig runs inside the setter, so the helper is set up for ActiveLog before any add
        // or update can reach it.
        this.domainDaoSupport.initConfig(ActiveLog.class);
    }

    @Override
    public ActiveLog add(ActiveLog activeLog) throws SQLException {
        return domainDaoSupport.add(activeLog);
    }

    @Override
    public boolean update(ActiveLog activeLog) throws SQLException {
        // Only feedback_status is written, and the row is matched by id, so the log must already
        // carry the id it received on insert.
        String sql = "update dmp_active_log set feedback_status = ? where id=? ";
        return domainDaoSupport.update(sql, new Object[]{
                activeLog.getFeedbackStatus()
                , activeLog.getId()
        });
    }

    /**
     * 按天统计指定 app 和合作客户的回流数、回流成功数和回流失败数
     */
    public Statistics statistics(String startDate, String endDate, int appKey, int companyId) {
        // create_time holds milliseconds, so it is divided by 1000 before from_unixtime turns it
        // into a yyyyMMdd day string. The same expression filters and groups, so startDate and
        // endDate must use that format, and BETWEEN includes both ends. Status 0 counts as success
        // and status 1 as failure. Rows with any other status count only toward feedback_count.
        String sql = "select from_unixtime(create_time/1000, '%Y%m%d') as stat_date \n" +
                "      ,count(1) as feedback_count \n" +
                "      ,count(case when feedback_status = 0 then id else null end) as callback_succ_count \n" +
                "      ,count(case when feedback_status = 1 then id else null end) as callback_fail_count \n" +
                "  from dmp_active_log \n" +
                " where app_key = ? \n" +
                "   and company_id = ? \n" +
                "   and from_unixtime(create_time/1000, '%Y%m%d') between ? and ? \n" +
                "group by from_unixtime(create_time/1000, '%Y%m%d') ";

        // The object is final so the anonymous callback can fill it. Days that have no rows get no
        // entry here and are filled in by streamAndPadding.
        final Statistics statistics = new Statistics();
        ResultSetCallBack callBack = new ResultSetCallBack() {
            @Override
            public void call(ResultSet rs) {
                try {
                    while (rs.next()) {
                        ActiveStatistics row = new ActiveStatistics();
                        String date = rs.getString("stat_date");
                        row.setDate(date);
                        row.setFeedbackCount(rs.getInt("feedback_count"));
                        row.setCallbackSuccCount(rs.getInt("callback_succ_count"));
                        row.setCallbackFailCount(rs.getInt("callback_fail_count"));
                        statistics.put(date, row);
                    }
                } catch (SQLException e) {
                    // An SQLException while reading is printed and not rethrown, so the method
                    // returns the rows read before the error.
                    e.printStackTrace();
                }
            }
        };
        // The parameters follow the placeholder order: app key, company id, then the start day and
        // the end day.
        sqlTemplet.excuteQuery(callBack, sql, new Object[]{appKey, companyId, startDate, endDate});
        return statistics;
    }
}
