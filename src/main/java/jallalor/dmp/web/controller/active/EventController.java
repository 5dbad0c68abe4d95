/*
 * Backend admin endpoints for events, laid out like the company pages. showAdd and manager return
 * view names, and add passes a form-bound Event to EventService and returns its Boolean outcome.
 * list turns a page number into an offset before asking the service for one page of events, while
 * all asks for every event without paging.
 */
package jallalor.dmp.web.controller.active;

import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

import jallalor.dmp.active.domain.Event;
import jallalor.dmp.active.service.EventService;

@Controller
@RequestMapping("/backend/active/event")
public class EventController {
    private static final Logger LOG = LoggerFactory.getLogger(EventController.class);
    @Resource
    private EventService eventService;

    @RequestMapping("showAdd")
    public String addPage(ModelMap modelMap) throws Exception {
        return "backend/active/event_add";
    }

    @RequestMapping(value = "add", method = RequestMethod.POST, headers = { "Accept=application/json" })
    @ResponseBody
    public Boolean add(ModelMap modelMap, Event event) throws Exception {
        return eventService.add(event);
    }

    @RequestMapping("manager")
    public String managerPage(ModelMap modelMap) throws Exception {
        return "backend/active/event_manager";
    }

    @RequestMapping(value = "list", method = RequestMethod.GET, headers = { "Accept=application/json" })
    @ResponseBody
    public List<Event> getListPage(ModelMap modelMap
            , @RequestParam(defaultValue = "20", required = false) int rows
            , @RequestParam(defaultValue = "1", required = false) int page) throws Exception {
        // Same 1-based paging as the company list: rows 20 and page 2 yield offset 20, so the
        // service is asked for 20 events starting at offset 20.
        int offset = (page - 1) * rows;
        return eventService.getPageList(offset, rows);
    }

    @RequestMapping(value = "all", method = RequestMethod.GET, headers = { "Accept=application/json" })
    @ResponseBody
    public List<Event> getAll(ModelMap modelMap) throws Exception {
        // No paging is applied, so the size of this response follows the number of events the
        // service returns.
        return eventService.getAll();
    }
}
