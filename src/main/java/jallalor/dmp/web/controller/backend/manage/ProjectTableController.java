/*
 * Manages project table records through ProjectTableService. overview lists all rows, add shows
 * the form either empty or filled from an existing row, config saves the posted form as an update
 * or an insert, and delete removes a row by id. Both write paths redirect to overview, so the list
 * reloads after each change.
 */
package jallalor.dmp.web.controller.backend.manage;

import javax.annotation.Resource;

import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import jallalor.dmp.stat.domain.ProjectTableDomain;
import jallalor.dmp.stat.service.ProjectTableService;

@RequestMapping( "/backend/manage/pt" )
@Controller
public class ProjectTableController {
    
    @Resource
    private ProjectTableService projectTableService;
    
    @RequestMapping(value = "overview", method = RequestMethod.GET)
    public String regulationOverview( ModelMap modelMap ) {
        
        modelMap.put( "meta", "project_table" );
        modelMap.put( "list", projectTableService.listAll() );
        return "backend/manage/project_table_manage";
    }
    
    @RequestMapping(value = "add", method = RequestMethod.GET)
    public String projectTableAdd(final ModelMap modelMap, @RequestParam( value = "id", required = false ) final Integer id ) {
        
        // With no id the form opens empty and the model has no "lastId", so the next submit takes
        // the add branch in config.
        if( id == null ){
            modelMap.put( "meta", "project_table" );
            return "backend/manage/project_table_add";
        }
        
        final ProjectTableDomain domain = projectTableService.getById(id);
        modelMap.put( "meta", "project_table" );
        // lastId is echoed into the form so that posting it back to config selects the update
        // branch for this same row.
        modelMap.put( "lastId", id );
        modelMap.put( "pt", domain );
        return "backend/manage/project_table_add";
    }
    
    
    @RequestMapping(value = "config", method = RequestMethod.POST)
    public String projectTableConfig(@RequestParam( value = "lastId", required = false ) final Integer lastId, final ProjectTableDomain projectTableDomain ) {
        
        // 修改
        if( lastId!= null && !"".equals( lastId )){
            
            projectTableDomain.setId(lastId);
            projectTableService.update(projectTableDomain);
        }
        // 添加
        else {
            projectTableService.addProjectTable(projectTableDomain);
        }

        // The relative redirect resolves against /backend/manage/pt, landing on the overview list.
        return "redirect:overview";
    }
    
    @RequestMapping(value = "delete", method = RequestMethod.GET)
    public String projectTableDelete( @RequestParam( value = "id", required = false ) final Integer id ) {

        projectTableService.delete(id);
        return "redirect:overview";
    }
}
