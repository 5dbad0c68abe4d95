/*
 * Serves a summary overview page and a JSON endpoint with per-day overview data for a date range
 * and app id, taken from AppOverviewService. The page handler puts fixed start and end date
 * strings on the request for the view.
 */
package jallalor.dmp.web.controller.backend.stat;

import com.alibaba.fastjson.JSONArray;

import java.sql.SQLException;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import jallalor.dmp.stat.service.AppOverviewService;

@RequestMapping("/backend/stat/overview")
@Controller
public class OverViewController {
    @Resource
    private AppOverviewService overviewService;

    @RequestMapping(value="byday", method = RequestMethod.GET, headers="Accept=application/json")
    @ResponseBody
    public JSONArray getOverviewData(String startDate, String endDate, String appid){
        // ja stays null when the service throws SQLException. The exception is only printed, so
        // the client then gets an empty body rather than an error status.
        JSONArray ja = null;
        try {
            ja = overviewService.getOverviewJsonArray(startDate, endDate, appid);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return ja;
    }

    @RequestMapping(value="overview_show", method = RequestMethod.GET)
    public String totalPageShow(HttpServletRequest request){
        String startDate = "20151226";
        String endDate = "20151230";
        request.setAttribute("startDate", startDate);
        request.setAttribute("endDate", endDate);

        return "backend/stat/overview_summary";
    }
}
