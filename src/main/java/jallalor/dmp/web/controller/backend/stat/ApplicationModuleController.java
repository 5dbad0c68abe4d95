/*
 * Supplies the application module overview page with a full module list, trend data for one module
 * of an app over a date range, and the child modules of a given module for drilling down one
 * level. Every call delegates to ApplicationModuleService. The trend endpoint returns a fastjson
 * JSONArray as built by the service, while the other two return module lists.
 */
package jallalor.dmp.web.controller.backend.stat;

import com.alibaba.fastjson.JSONArray;

import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import jallalor.dmp.stat.domain.ApplicationModule;
import jallalor.dmp.stat.service.ApplicationModuleService;

@Controller
@RequestMapping( "/backend/stat/module" )
public class ApplicationModuleController {
    
    private static final Logger LOG = LoggerFactory.getLogger( ApplicationModuleController.class );

    @Resource
    private ApplicationModuleService applicationModuleService;
    
    @RequestMapping( "overview" )
    public String moduleOverView( ){
        return "backend/stat/application_module_overview";
    }
    
    /**
     * 获取所有APP模块列表
     * 
     * @return
     */
    @RequestMapping( value = "list", method = RequestMethod.GET, headers = "Accept=Application/json" )
    @ResponseBody
    public List<ApplicationModule> getModules( ) {
        return applicationModuleService.getApplicationModules( );
    }
    
    @RequestMapping( value = "trend", method = RequestMethod.GET, headers = "Accept=Application/json" )
    @ResponseBody
    public JSONArray getModuleTrendData( final String appKey , final String module , final String startDate , final String endDate ) throws Exception {
        // Any exception from the service propagates to Spring, since the method declares throws
        // Exception.
        return applicationModuleService.getApplicationModuleTrendData( appKey , module , startDate , endDate );
    }
    
    /**
     * 获取parentid对应的二级模块列表
     * 
     * @param module
     * @return
     */
    @RequestMapping( value = "next", method = RequestMethod.GET, headers = "Accept=Application/json" )
    @ResponseBody
    public List<ApplicationModule> getNextLevelModules( final String module ) {
        // The module value is used as a parent id, so the list holds the modules one level below
        // it.
        return applicationModuleService.getApplicationModulesByParentId( module );
    }
    
}
