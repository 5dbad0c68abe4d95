package jallalor.dmp.stat.dao;

import java.sql.SQLException;
import java.util.List;

import jallalor.dmp.stat.domain.OverviewDataDomain;

/**
 * Overview data for a date range, either for one app by appId or across all apps. Both methods may
 * throw SQLException.
 */
public interface PhoenixDwsLogOverviewDao {

    /**
     * 获取单个应用的数据概述
     * @param startDate
     * @param endDate
     * @param appId
     * @return
     * @throws SQLException
     *
     */
    List<OverviewDataDomain> getOverViewDataListByAppid(String startDate, String endDate, String appId) throws SQLException;

    /**
     * 获取所有应用的数据概述
     * @param startDate
     * @param endDate
     * @return
     * @throws SQLException
     *
     */
    List<OverviewDataDomain> getOverViewDataList(String startDate, String endDate) throws SQLException;
}
