/*
 * Shows the timeline item statistics page for one id and answers its JSON request for duration
 * data, which TimelineItemService builds from the id, app key, version and a start and end date.
 */
package jallalor.dmp.web.controller.backend.stat;

import com.alibaba.fastjson.JSONArray;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import jallalor.dmp.stat.service.TimelineItemService;

@Controller
@RequestMapping("/backend/stat/timeline/item")
public class TimelineItemController {
	private static final Logger LOG = LoggerFactory.getLogger(TimelineItemController.class);
	@Resource
   private TimelineItemService timelineItemService;
	
	@RequestMapping("statPage")
	public String showItemStatisticsPage(ModelMap modelMap,String id){
		modelMap.put("id", id);
		return "backend/stat/timeline_item";
	}
	
	
	
	@RequestMapping(value = "stat", method = RequestMethod.GET, headers = "Accept=Application/json")
	@ResponseBody
	public JSONArray getItemDurationStatData(String appKey, String version,String id, String startDate,String endDate)throws Exception {
		return timelineItemService.getTimelineDurationData(id, appKey, version, startDate, endDate);
	}

}
