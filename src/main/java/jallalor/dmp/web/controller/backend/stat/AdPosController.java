/*
 * Backs the ad position trend page. One path returns the page view, one returns the ad position
 * list as JSON, and one returns trend rows for an app key, position and date range. Each data call
 * goes straight to AdPositionService with no checks here, and service exceptions propagate to
 * Spring.
 */
package jallalor.dmp.web.controller.backend.stat;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import jallalor.dmp.stat.domain.AdPositionIdMap;
import jallalor.dmp.stat.domain.hbase.mapper.AdPositionTrendMapper;
import jallalor.dmp.stat.service.AdPositionService;

@Controller
@RequestMapping( "/backend/stat/ad/pos" )
public class AdPosController {
    
    @Resource
    private AdPositionService adPositionService;
    
    @RequestMapping( "overview" )
    public String trendPage( ) {
        
        return "backend/stat/ad_pos_trend";
    }
    
    @RequestMapping( value = "list", method = RequestMethod.GET, headers = "Accept=Application/json" )
    @ResponseBody
    public List<AdPositionIdMap> getAdPosList( ) {
        return adPositionService.getAdPosList( );
    }
    
    @RequestMapping( value = "trend", method = RequestMethod.GET, headers = "Accept=Application/json" )
    @ResponseBody
    public List<AdPositionTrendMapper> getTrendData( final String appKey , final String pos , final String startDate , final String endDate ) throws Exception {
        // The date strings are passed through as received, so their accepted format is whatever
        // the service parses.
        return adPositionService.getAdPositionTrendDate( appKey, pos, startDate, endDate );
    }

}
