/*
 * Serves a log viewer page and two JSON endpoints backed by LogViewService. One endpoint returns
 * event logs for a uid after a given time. The other sets a uid on the service and reports success
 * or failure through the model. Whatever state setUid changes lives in the service, not in this
 * controller.
 */
package jallalor.dmp.web.controller.backend.logview;

import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import jallalor.dmp.logview.domain.Event;
import jallalor.dmp.logview.service.LogViewService;
import jallalor.libs.web.util.ResultPack;

@Controller
@RequestMapping("/backend/logview")
public class LogViewController {
    
    static final Logger LOGGER = LoggerFactory.getLogger( LogViewController.class );
    
    @Resource
    private LogViewService logViewService;
    
    @RequestMapping(value = "viewer", method = RequestMethod.GET)
    public String logView() {
        return "/backend/logview/viewer";
    }
    
    @RequestMapping(value = "events", method = RequestMethod.GET, headers = "Accept=Application/json")
    @ResponseBody
    public List<Event> getRecentlyEvents(
            long uid,
            long lastTime,
            long logCount) {
        // uid, lastTime and logCount are bound from request parameters and passed straight to the
        // service with no checks, so how lastTime and logCount bound the result is decided by
        // getEventLogs.
        return logViewService.getEventLogs(uid, lastTime, logCount);
    }
    
    @RequestMapping(value = "uid", method = RequestMethod.GET, headers = "Accept=Application/json")
    public void putUid(
            ModelMap modelMap,
            long uid) {
        try {
            logViewService.setUid(uid);
            ResultPack.packOk(modelMap);
        } catch (Exception e) {
            e.printStackTrace();
            ResultPack.packFailure(modelMap, "put uid="+uid+" fail");
        }
    }
}
