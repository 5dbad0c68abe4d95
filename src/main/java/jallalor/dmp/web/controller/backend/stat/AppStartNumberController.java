/*
 * Pairs two pages with two JSON endpoints for app start counts: the overview page's trend rows and
 * the distribution page's distribution rows, each for a date range and app key. Both data calls go
 * to AppStartNumberService with the same three arguments in the same order, and neither catches
 * SQLException.
 */
package jallalor.dmp.web.controller.backend.stat;

import java.sql.SQLException;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import jallalor.dmp.stat.domain.AppStartNumberDistribute;
import jallalor.dmp.stat.domain.AppStartNumberOverview;
import jallalor.dmp.stat.service.AppStartNumberService;

@Controller
@RequestMapping( "/backend/stat/app/start" )
public class AppStartNumberController {
    
    @Resource
    private AppStartNumberService appStartNumberService;

    /**
     * This mapping sets no method, so any HTTP method renders the page, unlike the JSON endpoints,
     * which accept GET only.
     */
    @RequestMapping( "overview" )
    public String overview(){
        return "backend/stat/app_start_overview";
    }
    
    @RequestMapping( value = "trend", method = RequestMethod.GET, headers = "Accept=Application/json" )
    @ResponseBody
    public List<AppStartNumberOverview> appStartNumberTrend( final String startDate , final String endDate , final String appKey ) throws SQLException{
        return appStartNumberService.getAppStartNumberTrends(startDate , endDate, appKey);
    }
    
    @RequestMapping( "analysis-dist" )
    public String analys4Distribute(){
        return "backend/stat/app_start_analysis_dist";
    }
    
    @RequestMapping( value = "dist", method = RequestMethod.GET, headers = "Accept=Application/json" )
    @ResponseBody
    public List<AppStartNumberDistribute> startNumberDistributes( final String startDate , final String endDate , final String appKey ) throws SQLException{
        return appStartNumberService.getAppStartNumberDistribute(startDate , endDate, appKey);
    }
    
    
}
