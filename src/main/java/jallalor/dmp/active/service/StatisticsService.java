/*
 * Returns daily feedback counts for one app and company over an inclusive yyyyMMdd range, newest
 * day first, with empty days filled in.
 */
package jallalor.dmp.active.service;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import jallalor.dmp.active.dao.mysql.ActiveLogDaoMysql;
import jallalor.dmp.active.domain.ActiveStatistics;
import jallalor.dmp.active.domain.Statistics;

@Service
public class StatisticsService {

    @Resource
    private ActiveLogDaoMysql activeLogDaoMysql;

    public List<ActiveStatistics> getStatistics(int appKey, int companyId, String startDate, String endDate) {
        // The DAO takes the dates first and then appKey and companyId, which is a different order
        // from this method.
        Statistics statistics = activeLogDaoMysql.statistics(startDate, endDate, appKey, companyId);
        return statistics.streamAndPadding(startDate, endDate);
    }
}
