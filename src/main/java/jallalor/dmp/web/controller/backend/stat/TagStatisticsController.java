/*
 * Serves the tag statistics back-office screens: two GET mappings return view names for the
 * overview and per-item pages, and the JSON mappings fetch distribution, per-tag and per-item
 * statistics plus the tag list from TagStatisticsService, returning them as the response body. No
 * state is held besides the injected service, so the endpoints can be called in any order.
 */
package jallalor.dmp.web.controller.backend.stat;

import java.sql.SQLException;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import jallalor.dmp.stat.domain.TagDistDomain;
import jallalor.dmp.stat.domain.TagItemStatistics;
import jallalor.dmp.stat.service.TagStatisticsService;
import jallalor.dmp.tags.meta.Tag;

@Controller
@RequestMapping("/backend/stat/tag")
public class TagStatisticsController {
	private static final Logger LOG = LoggerFactory.getLogger(TagStatisticsController.class);

	@Resource
	private TagStatisticsService tagStatisticsService;

	@RequestMapping("overview")
	public String showTagStatisticsOverView() {
		return "backend/stat/tag_statistics_overview";
	}
	

	/**
	 * Query parameters are bound by name, so a missing one arrives as null. The arguments are then
	 * passed in the order the service method declares, which differs from the statistics endpoint
	 * below, so keep each call aligned with its own service signature when editing.
	 */
	@RequestMapping(value = "dist", method = RequestMethod.GET, headers = "Accept=Application/json")
	@ResponseBody
	public List<TagDistDomain> getTagContentDist(String date, String mold,String appKey,String module) throws SQLException {
		return tagStatisticsService.getTagDistStatistics(date, mold, appKey,module);
	}

	
	@RequestMapping(value = "statistics", method = RequestMethod.GET, headers = "Accept=Application/json")
	@ResponseBody
	public  List<TagItemStatistics> getTagStatistics(String date, String appKey, String module,String mold) throws SQLException {
		return tagStatisticsService.getTagStatistics(date, appKey, module, mold);
	}
	
	@RequestMapping("item")
	public String showTagItemStatisticsPage() {
		return "backend/stat/tag_item_statistics";
	}
	
	/**
	 * tagId is a primitive long, so a request without it cannot be bound and fails before the
	 * service is called.
	 */
	@RequestMapping(value = "item/statistics", method = RequestMethod.GET, headers = "Accept=Application/json")
	@ResponseBody
	public List<TagItemStatistics> getTagItemStatistics(String date,String mold,String appKey, String module,long tagId) throws SQLException{
		return tagStatisticsService.getTagItemStatistics(date, mold, appKey, module, tagId);
	}
	
	@RequestMapping(value = "tags", method = RequestMethod.GET, headers = "Accept=Application/json")
	@ResponseBody
	public List<Tag> getAllTags() {
		return tagStatisticsService.getAllTags();
	}
}
