/*
 * Serves app version upgrade data from AppUpgradeDao. It offers a daily overview trend padded to
 * every date in the range, and a drill tree graph of flows from previous to current version for
 * one date. It also returns the raw upgrade rows for a date. The graph leaves out rows whose
 * current version is the aggregate value "all", while the detail call returns every row.
 */
package jallalor.dmp.stat.service;

import com.google.common.collect.Lists;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.springframework.stereotype.Service;

import jallalor.dmp.stat.dao.AppUpgradeDao;
import jallalor.dmp.stat.domain.AppUpgradeDomain;
import jallalor.dmp.stat.domain.DrillRectangularTreeGraph;

@Service
public class AppUpgradeService {

    @Resource
    private AppUpgradeDao appUpgradeDao;

    /**
     * Current version value marking rows that the graph skips; it is compared without regard to
     * case.
     */
    private static final String VERSION_ALL = "all";

    private static final String VERSION_OTHER="other";

    public List<AppUpgradeDomain> getOvewviewTrend(String startDate, String endDate, String appKey) throws SQLException{

        Map<String, AppUpgradeDomain> map = appUpgradeDao.getEverydayOverview(startDate, endDate, appKey);

        // The DAO map holds only the days that have data, so it is padded into a full daily
        // series.
        return stream(startDate, endDate, map);
    }

    /**
     * Walks each day from start to end inclusive, in order. Where the map has no entry for a date,
     * it adds a new AppUpgradeDomain carrying only that date. An end before the start gives an
     * empty list.
     */
    private List<AppUpgradeDomain> stream(String startDate, String endDate, Map<String, AppUpgradeDomain> map) {
        DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyyMMdd");
        DateTime start = fmt.parseDateTime(startDate);
        DateTime end = fmt.parseDateTime(endDate);
        Days days = Days.daysBetween(start, end);

        List<AppUpgradeDomain> appUpgradeDomainList = Lists.newArrayList();
        for(int i = 0;i<=days.getDays();i++){
            String date = start.plusDays(i).toString("yyyyMMdd");

            AppUpgradeDomain appUpgradeDomain = map.get(date);
            if(appUpgradeDomain == null){
                appUpgradeDomain = new AppUpgradeDomain(date);
            }

            appUpgradeDomainList.add(appUpgradeDomain);
        }

        return appUpgradeDomainList;
    }

    /**
     * 构造app版本升级流向
     * @param date
     * @param appKey
     * @return
     * @throws SQLException
     */
    public DrillRectangularTreeGraph<String> drillRectangularTreeGraph(String date, String appKey) throws SQLException{
        List<AppUpgradeDomain> appUpgradeDomainList = appUpgradeDao.getAppUpgradeListByDate(date, appKey);

        DrillRectangularTreeGraph<String>  drillRectangularTreeGraph = new DrillRectangularTreeGraph<String>();
        for (AppUpgradeDomain upgrade:appUpgradeDomainList) {
            if(VERSION_ALL.equalsIgnoreCase(upgrade.getCurrentVersion())){
                continue;
            }
            // Each remaining row adds its user count to the flow from its previous version to its
            // current version, in the order the DAO lists them.
            drillRectangularTreeGraph.add(upgrade.getPreviousVersion(), upgrade.getUserCount(), upgrade.getCurrentVersion());
        }

        return drillRectangularTreeGraph;
    }

    /**
     * Returns the same rows the graph is built from, but unfiltered, so rows whose current version
     * is "all" are included.
     */
    public List<AppUpgradeDomain> getAppUpgradeDetails(String date, String appKey) throws SQLException{
        return appUpgradeDao.getAppUpgradeListByDate(date, appKey);
    }

}
