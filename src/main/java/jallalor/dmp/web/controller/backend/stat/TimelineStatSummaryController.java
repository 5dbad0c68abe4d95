/*
 * Backs the timeline summary page: one GET mapping returns its view name, and JSON mappings return
 * the recent summary grid, a trend chart for a date range, and top lists ranked by PV, click,
 * channel, city and version, each in a plain and an average variant. The summary and trend data
 * come from TimelineOverviewService and every ranking from TimelineRankService. Each JSON endpoint
 * takes appKey and, except the grid, a startDate and endDate, all bound by name from the query
 * string and passed on unchanged. The grid and trend handlers log an IOException before rethrowing
 * it; any other failure propagates unlogged.
 */
package jallalor.dmp.web.controller.backend.stat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import jallalor.dmp.stat.service.TimelineOverviewService;
import jallalor.dmp.stat.service.TimelineRankService;

@Controller
@RequestMapping("/backend/stat/timeline")
public class TimelineStatSummaryController {
	private static final Logger LOG = LoggerFactory.getLogger(TimelineStatSummaryController.class);
	@Resource
	private TimelineOverviewService timelineSummaryService;
	@Resource
	private TimelineRankService timelineRankService;
	@RequestMapping("summary")
	public String showSummaryPage(ModelMap modelMap){
		return "backend/stat/timeline_summary";
	}

	@RequestMapping(value = "lastGrid", method = RequestMethod.GET, headers = "Accept=Application/json")
	@ResponseBody
	public JSONObject getTimelineStatSummaryData(String appKey) throws Exception{
		// The IOException is logged with the app key and then rethrown unchanged, so the caller
		// still gets the failure and Spring's error handling still applies; other exception types
		// skip the log.
		try {
			return timelineSummaryService.getTimelineRecently30DaySummaryData(appKey);
		} catch (IOException e) {
			LOG.error("getTimelineStatSummaryData error,appKey=" + appKey, e);
			throw e;
		}
	}
	
	@RequestMapping(value = "trend/chart", method = RequestMethod.GET, headers = "Accept=Application/json")
	@ResponseBody
	public JSONArray getTimelineTrendChartData(String appKey,String startDate,String endDate) throws Exception {
		// Same log-and-rethrow pattern as the grid, with the date range included in the message so
		// a failing request can be reproduced.
		try {
			return timelineSummaryService.getTimelineTrendChartData(appKey, startDate, endDate);
		} catch (IOException e) {
			LOG.error("getTimelineTrendChartData error,appKey=" + appKey
					+ ",startDate=" + startDate
					+ ",endDate="
					+ endDate, e);
			throw e;
		}
	}
	
	/**
	 * Dates are not parsed or checked here; a missing one reaches TimelineRankService as null.
	 */
	@RequestMapping(value = "rank/pv", method = RequestMethod.GET, headers = "Accept=Application/json")
	@ResponseBody
	public JSONArray getTimelineRankByPv(String appKey,String startDate,String endDate) throws Exception {
		return timelineRankService.getPVRankTopList(appKey, startDate, endDate);
	}
	
	@RequestMapping(value = "rank/click", method = RequestMethod.GET, headers = "Accept=Application/json")
	@ResponseBody
	public JSONArray getTimelineRankByClick(String appKey,String startDate,String endDate) throws Exception {
		return timelineRankService.getClickRankTopList(appKey, startDate, endDate);
	}
	
	@RequestMapping(value = "rank/channel", method = RequestMethod.GET, headers = "Accept=Application/json")
	@ResponseBody
	public JSONArray getTimelineRankByChannel(String appKey,String startDate,String endDate) throws Exception {
		return timelineRankService.getChannelRankTopList(appKey, startDate, endDate);
	}
	
	@RequestMapping(value = "rank/city", method = RequestMethod.GET, headers = "Accept=Application/json")
	@ResponseBody
	public JSONArray getTimelineRankByCity(String appKey,String startDate,String endDate) throws Exception {
		return timelineRankService.getCityRankTopList(appKey, startDate, endDate);
	}
	@RequestMapping(value = "rank/version", method = RequestMethod.GET, headers = "Accept=Application/json")
	@ResponseBody
	public JSONArray getTimelineRankByVersion(String appKey,String startDate,String endDate) throws Exception {
		return timelineRankService.getVersionRankTopList(appKey, startDate, endDate);
	}
	/**
	 * The avg mappings mirror the rank ones above, each delegating to the matching average
	 * top-list method of TimelineRankService with the same three arguments.
	 */
	@RequestMapping(value = "rank/avg/pv", method = RequestMethod.GET, headers = "Accept=Application/json")
	@ResponseBody
	public JSONArray getTimelineAvgByPv(String appKey,String startDate,String endDate) throws Exception {
		return timelineRankService.getPVAvgRankTopList(appKey, startDate, endDate);
	}
	@RequestMapping(value = "rank/avg/click", method = RequestMethod.GET, headers = "Accept=Application/json")
	@ResponseBody
	public JSONArray getTimelineAvgByClick(String appKey,String startDate,String endDate) throws Exception {
		return timelineRankService.getClickAvgRankTopList(appKey, startDate, endDate);
	}
	@RequestMapping(value = "rank/avg/channel", method = RequestMethod.GET, headers = "Accept=Application/json")
	@ResponseBody
	public JSONArray getTimelineAvgByChannel(String appKey,String startDate,String endDate) throws Exception {
		return timelineRankService.getChannelAvgRankTopList(appKey, startDate, endDate);
	}
	@RequestMapping(value = "rank/avg/version", method = RequestMethod.GET, headers = "Accept=Application/json")
	@ResponseBody
	public JSONArray getTimelineAvgByVersion(String appKey,String startDate,String endDate) throws Exception {
		return timelineRankService.getVersionAvgRankTopList(appKey, startDate, endDate);
	}
	@RequestMapping(value = "rank/avg/city", method = RequestMethod.GET, headers = "Accept=Application/json")
	@ResponseBody
	public JSONArray getTimelineAvgByCity(String appKey,String startDate,String endDate) throws Exception {
		return timelineRankService.getCityAvgRankTopList(appKey, startDate, endDate);
	}

}
