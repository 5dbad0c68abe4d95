/*
 * Two JSON/JSONP query endpoints over MultModuleItemService, both naming a project and table.
 * itemV2 asks for one id over a start and end date and gets back a JSONObject. items asks for
 * several ids on a single date and gets back a JSONArray. Both handlers call the service, replace
 * an IOException with an empty result after logging it, and write the JSON, wrapped in the
 * callback only when it passes the name pattern.
 */
package jallalor.dmp.web.controller.api.inner;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.concurrent.ExecutionException;
import java.util.regex.Pattern;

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

import jallalor.dmp.stat.service.MultModuleItemService;
import jallalor.libs.http.ApiResUtil;

@Controller
@RequestMapping("/api/query")
public class MultModuleItemQueryController {
    private static final Logger LOG = LoggerFactory.getLogger(MultModuleItemQueryController.class);
    /**
     * Accepts only names built from letters, digits, underscores, dots and dollar signs, such as
     * "cb_1" or "app.render".
     */
    private static final Pattern CALLBACK_PATTERN = Pattern.compile("[0-9A-Za-z_\\.$]+");
    @Resource
    private MultModuleItemService multModuleItemService;

    /**
     * Shares the /api/query prefix with the single-module query controller and is told apart by
     * the itemV2 path.
     */
    @RequestMapping(value="itemV2", method=RequestMethod.GET, headers={"Accept=application/json"})
    public void query(
            @RequestParam(value="project", required = true)String project,
            @RequestParam(value="table", required = true)String table,
            @RequestParam(value="app_key",required=false)String appKey,
            @RequestParam(value="id", required=true)String id,
            @RequestParam(value="start_date", required=true)String startDate,
            @RequestParam(value="end_date", required=true)String endDate,
            @RequestParam(value = "callback", required = false) String callback,
            HttpServletRequest request, HttpServletResponse response)
                    throws IOException, InvocationTargetException, ExecutionException, InstantiationException, IllegalAccessException, DecodeException, SQLException {
        JSONObject result;
        try {
            // SQLException and the other declared exceptions are not caught and propagate; only
            // IOException is turned into an empty result.
            result = multModuleItemService.query(project, table, appKey, id, startDate, endDate);
        } catch (IOException e) {
            LOG.error("item query error!",e);
            // The empty object serializes as {}, so a failed lookup and an empty result look the
            // same to the caller.
            result = new JSONObject();
        }
        if (StringUtils.isNotEmpty(callback) && CALLBACK_PATTERN.matcher(callback).matches()) {
            // For callback "cb" and a result {"a":1}, the body is cb({"a":1}).
            ApiResUtil.sendResponse(request, response, callback + "(" + result.toJSONString() + ")");
        } else {
            ApiResUtil.sendResponse(request, response, result.toJSONString());
        }
    }

    /**
     * Batch variant: several ids against one date instead of one id over a date range.
     */
    @RequestMapping(value="items", method=RequestMethod.GET, headers={"Accept=application/json"})
    public void queryItems(
            @RequestParam(value="project", required = true)String project,
            @RequestParam(value="table", required = true)String table,
            @RequestParam(value="app_key",required=false)String appKey,
            @RequestParam(value="id", required=true)String[] ids,
            @RequestParam(value="date", required=true)String date,
            @RequestParam(value = "callback", required = false) String callback,
            HttpServletRequest request, HttpServletResponse response)
                    throws IOException, InvocationTargetException, ExecutionException, InstantiationException, DecodeException, IllegalAccessException {
        JSONArray result;
        try {
            result = multModuleItemService.queryItems(project, table, appKey, ids, date);
        } catch (IOException e) {
            LOG.error("item query error!",e);
            // Here the empty result is an array, sent as [] or cb([]).
            result = new JSONArray();
        }
        if (StringUtils.isNotEmpty(callback) && CALLBACK_PATTERN.matcher(callback).matches()) {
            ApiResUtil.sendResponse(request, response, callback + "(" + result.toJSONString() + ")");
        } else {
            ApiResUtil.sendResponse(request, response, result.toJSONString());
        }
    }
}
