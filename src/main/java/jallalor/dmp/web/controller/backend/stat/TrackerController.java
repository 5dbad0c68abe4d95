/*
 * Lets the back office trace requests from one device. The search view takes a device id, metas
 * returns the device's request index entries as JSON for an optional time window, and nodes loads
 * the call chain of one request into the tracker_nodes view. TrackerService does all lookups; the
 * controller only binds parameters and fills the model.
 */
package jallalor.dmp.web.controller.backend.stat;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.annotation.Resource;

import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

import ssy.dmp.cruiser.encode.DecodeException;

import jallalor.dmp.tracker.domain.TrackerIndex;
import jallalor.dmp.tracker.domain.TrackerNode;
import jallalor.dmp.tracker.service.TrackerService;

@Controller
@RequestMapping("/backend/stat/tracker")
public class TrackerController {
	@Resource
	private TrackerService trackerService;

	@RequestMapping(value = "search", method = RequestMethod.GET)
	public String searchDevice(ModelMap modelMap) {
		modelMap.put("meta", "tacker");
		return "backend/stat/tracker_metas";
	}

	/**
	 * deviceId is required, while startTime and endTime are optional and reach the service as null
	 * when absent. The many checked exceptions are passed straight up to Spring.
	 */
	@RequestMapping(value = "metas", method = RequestMethod.GET, headers = "Accept=application/json")
	@ResponseBody
	public List<TrackerIndex> getRequestMetas(
			@RequestParam(value = "deviceId", required = true) String deviceId,
			@RequestParam(value = "startTime", required = false) String startTime,
			@RequestParam(value = "endTime", required = false) String endTime)
			throws IllegalAccessException, ExecutionException,
			InstantiationException, DecodeException, InvocationTargetException,
			IOException, ParseException {
		return trackerService.getRequestMetas(deviceId,
				startTime, endTime);
	}

	/**
	 * No Accept restriction here, since this mapping renders a page: the chain list, the requestId
	 * and the meta marker go into the model for the view.
	 */
	@RequestMapping(value = "nodes", method = RequestMethod.GET)
	public String getRequestChain(ModelMap map,
			@RequestParam(value = "requestId", required = true) String requestId)
			throws IllegalAccessException, ExecutionException,
			InstantiationException, DecodeException, InvocationTargetException,
			IOException {
		List<TrackerNode> list = trackerService.getRequestChain(requestId);
		map.put("meta", "tacker");
		map.put("requestId", requestId);
		map.put("list", list);
		return "backend/stat/tracker_nodes";
	}
}
