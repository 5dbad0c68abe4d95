/*
 * Answers timeline card queries and card retention queries over HTTP GET, delegating to
 * TimelineCardService and TimelineCardRetainService respectively. Each handler wraps the returned
 * JSONArray in a JSONResponseBody with a status. One expected exception type is mapped to
 * PARAMAS_ERROR with an empty array. The body is written as plain JSON, or as JSONP when a
 * callback name is given, through ApiResUtil.
 */
package jallalor.dmp.web.controller.api.inner;

import com.alibaba.fastjson.JSONArray;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.concurrent.ExecutionException;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import ssy.dmp.cruiser.encode.DecodeException;

import jallalor.dmp.stat.service.TimelineCardRetainService;
import jallalor.dmp.stat.service.TimelineCardService;
import jallalor.dmp.util.JSONResponseBody;
import jallalor.libs.http.ApiResUtil;
import jallalor.libs.web.meta.ActionStatus;

@Controller
@RequestMapping("/api/query")
public class TimelineCardQueryController {

	private static final Logger LOG = LoggerFactory.getLogger(TimelineCardQueryController.class);

	@Resource
	private TimelineCardService timelineCardService;

	@Resource
	private TimelineCardRetainService timelineCardRetainService;

	/**
	 * app_key is optional and may reach the service as null; cid and both dates are required, so
	 * Spring rejects a request missing any of them before this method runs.
	 */
	@RequestMapping(value = "card", method = RequestMethod.GET, headers = "Accept=application/json")
	public void query(@RequestParam(value = "app_key", required = false) String appKey, @RequestParam(value = "cid", required = true) String cid,
			@RequestParam(value = "start_date", required = true) String startDate, @RequestParam(value = "end_date", required = true) String endDate,
			@RequestParam(value = "callback", required = false) String callback, HttpServletRequest request, HttpServletResponse response)
					throws IOException, InvocationTargetException, ExecutionException, InstantiationException, IllegalAccessException, DecodeException,
					SQLException {
		JSONResponseBody<JSONArray> result;
		try {
			JSONArray jsonArray = timelineCardService.query(appKey, cid, startDate, endDate);
			// An empty result is replaced with a fresh empty JSONArray; both branches report
			// NORMAL_RETURNED, so an empty result is not treated as an error.
			if (jsonArray.size() != 0) {
				result = new JSONResponseBody<>(ActionStatus.NORMAL_RETURNED, jsonArray);
			} else {
				result = new JSONResponseBody<>(ActionStatus.NORMAL_RETURNED, new JSONArray());
			}
		} catch (IOException e) {
			// Only IOException is turned into a PARAMAS_ERROR body; the other declared exceptions
			// propagate out of the handler.
			LOG.error("card query error!", e);
			result = new JSONResponseBody<>(ActionStatus.PARAMAS_ERROR, new JSONArray());
		}

		// JSONP is used only for a non-empty callback, and the name is first reduced to word
		// characters, dots and dollars.
		if (StringUtils.isNotEmpty(callback)) {
			// 只保留合法的回调函数名字符
			callback = callback.replaceAll("[^\\w.$]", "");
			ApiResUtil.sendResponse(request, response, callback + "(" + result.toJSON() + ")"); // 以JSONP回调回去
		} else {
			ApiResUtil.sendResponse(request, response, result.toJSON().toJSONString());
		}
	}

	/**
	 * Follows the same flow as query, but the retain service takes its arguments in a different
	 * order: dates, then cid, then app key, then the required type. Calls moved between the two
	 * services must reorder their arguments.
	 */
	@RequestMapping(value = "card/retain", method = RequestMethod.GET, headers = "Accept=application/json")
	public void retainQuery(@RequestParam(value = "app_key", required = false) String appKey, @RequestParam(value = "cid", required = true) String cid,
			@RequestParam(value = "start_date", required = true) String startDate, @RequestParam(value = "end_date", required = true) String endDate,
			@RequestParam(value = "type", required = true) String type, @RequestParam(value = "callback", required = false) String callback,
			HttpServletRequest request, HttpServletResponse response) throws IOException, InvocationTargetException, ExecutionException,
					InstantiationException, IllegalAccessException, DecodeException, SQLException {
		JSONResponseBody<JSONArray> result;
		try {
			JSONArray jsonArray = timelineCardRetainService.query(startDate, endDate, cid, appKey, type);
			if (jsonArray.size() != 0) {
				result = new JSONResponseBody<>(ActionStatus.NORMAL_RETURNED, jsonArray);
			} else {
				result = new JSONResponseBody<>(ActionStatus.NORMAL_RETURNED, new JSONArray());
			}
		} catch (SQLException e) {
			// Here SQLException, not IOException, is the failure mapped to PARAMAS_ERROR; an
			// IOException from the service would propagate.
			LOG.error("card query error!", e);
			result = new JSONResponseBody<>(ActionStatus.PARAMAS_ERROR, new JSONArray());
		}

		if (StringUtils.isNotEmpty(callback)) {
			// 只保留合法的回调函数名字符
			callback = callback.replaceAll("[^\\w.$]", "");
			ApiResUtil.sendResponse(request, response, callback + "(" + result.toJSON() + ")"); // 以JSONP回调回去
		} else {
			ApiResUtil.sendResponse(request, response, result.toJSON().toJSONString());
		}
	}
}
