/*
 * Serves the app module retention page and a JSON endpoint returning retention rates for a date
 * range, module and app key. The parameters are forwarded unchanged to AppRetainService. An
 * SQLException from it is not caught here and goes to Spring's error handling.
 */
package jallalor.dmp.web.controller.backend.stat;

import java.sql.SQLException;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import jallalor.dmp.stat.domain.RetainRate;
import jallalor.dmp.stat.service.AppRetainService;

@Controller
@RequestMapping( "/backend/stat/retain" )
public class AppRetainController {
    
    @Resource
    private AppRetainService retainService;
    
    @RequestMapping( "module-page" )
    public String appModuleRetain( ) {
        
        return "backend/stat/app_module_retain";
    }
    
    @RequestMapping( value = "module", method = RequestMethod.GET, headers = "Accept=Application/json" )
    @ResponseBody
    public List<RetainRate> getAppModuleRetain( final String startDate , final String endDate, final String module , final String appKey ) throws SQLException {
        return retainService.getRetainRate( startDate , endDate, module, appKey );
    }
    
}
