/*
 * Feeds an app upgrade treemap page. "drill" returns a drillable tree structure for one date and
 * app key, and "detail" returns the flat upgrade rows for the same inputs. Both delegate to
 * AppUpgradeService and let SQLException reach Spring.
 */
package jallalor.dmp.web.controller.backend.stat;

import java.sql.SQLException;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import jallalor.dmp.stat.domain.AppUpgradeDomain;
import jallalor.dmp.stat.domain.DrillRectangularTreeGraph;
import jallalor.dmp.stat.service.AppUpgradeService;

@Controller
@RequestMapping( "/backend/stat/upgrade" )
public class AppUpgradeController {
    
    @Resource
    private AppUpgradeService appUpgradeService;
    
    @RequestMapping( "treemap" )
    public String treeMap() {
        
        return "backend/stat/app_upgrade";
    }
    
    @RequestMapping( value = "drill", method = RequestMethod.GET, headers = "Accept=Application/json" )
    @ResponseBody
    public DrillRectangularTreeGraph<String> drillRectangularTreeGraph( final String date , final String appKey) throws SQLException {
        // The tree is serialized to JSON exactly as the service builds it; this method adds
        // nothing to it.
        return appUpgradeService.drillRectangularTreeGraph( date , appKey);
    }
    
    @RequestMapping( value = "detail", method = RequestMethod.GET, headers = "Accept=Application/json" )
    @ResponseBody
    public List<AppUpgradeDomain> upgradeDetails( final String date , final String appKey) throws SQLException {
        return appUpgradeService.getAppUpgradeDetails(date , appKey);
    }
    
}
