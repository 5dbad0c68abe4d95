/*
 * Loads daily overview rows for a date range, either across all apps or for one appid, and
 * converts them into graph JSON with OverviewGraphData.
 */
package jallalor.dmp.stat.service;

import com.alibaba.fastjson.JSONArray;

import java.sql.SQLException;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import jallalor.dmp.stat.dao.PhoenixDwsLogOverviewDao;
import jallalor.dmp.stat.domain.OverviewDataDomain;
import jallalor.dmp.stat.dto.OverviewGraphData;

@Service
public class AppOverviewService {
    @Resource
    private PhoenixDwsLogOverviewDao phoenixDwsLogOverviewDao;

    public JSONArray getOverviewJsonArray(String startDate, String endDate, String appid) throws SQLException {
        List<OverviewDataDomain>  overviewList = null;
        // An empty appid, a null and the literal string "null" all select the unfiltered query.
        // Each equals call is made on the constant, so a null appid does not throw.
        if("".equals(appid) || appid == null || "null".equals(appid)){
            overviewList = phoenixDwsLogOverviewDao.getOverViewDataList(startDate, endDate);
        }else {
            overviewList = phoenixDwsLogOverviewDao.getOverViewDataListByAppid(startDate, endDate, appid);
        }

        return OverviewGraphData.newInstance().toJSONData(overviewList);
    }
}
