/*
 * Queries module item data for one or more modules and ids over a date range and writes the result
 * as JSON or JSONP through ApiResUtil. The service's JSONArray is the payload. An IOException from
 * the service is logged and replaced by an empty array so the caller still gets a well-formed
 * answer, while the other declared exceptions propagate out of the handler.
 */
package jallalor.dmp.web.controller.api.inner;

import com.alibaba.fastjson.JSONArray;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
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

import jallalor.dmp.stat.service.ApplicationModuleItemService;
import jallalor.libs.http.ApiResUtil;

@Controller
@RequestMapping("/api/query")
public class ModuleItemQueryController {

    private static final Logger LOG = LoggerFactory.getLogger(ModuleItemQueryController.class);

    private static final Pattern CALLBACK_PATTERN = Pattern.compile("[0-9A-Za-z_\\.$]+");

    @Resource
    private ApplicationModuleItemService applicationModuleItemService;

    @RequestMapping(value="item", method=RequestMethod.GET, headers={"Accept=application/json"})
    public void query(
                      @RequestParam(value="app_key",required=false)String appKey,
                      @RequestParam(value="version",required=false)String version,
                      @RequestParam(value="module", required=true)String[] module,
                      @RequestParam(value="start_date", required=false)String startDate,
                      @RequestParam(value="end_date", required=false)String endDate,
                      @RequestParam(value = "callback", required = false) String callback,
                      @RequestParam(value = "id", required = true) String[] id,
                      HttpServletRequest request, HttpServletResponse response) throws IOException, InvocationTargetException, ExecutionException, InstantiationException, IllegalAccessException, DecodeException {
        JSONArray array = null;
        try {
            array = applicationModuleItemService.query(appKey, version, module, startDate, endDate, id);
        } catch (IOException e) {
            LOG.error("item query error!",e);
            // Only IOException falls back to an empty array, sent as [] or cb([]). Other failures
            // leave the method before any body is written here.
            array = new JSONArray();
        }
        // Same guard as the other JSONP endpoints: the payload is wrapped only when the callback
        // consists solely of letters, digits, underscores, dots or dollar signs.
        if (StringUtils.isNotEmpty(callback) && CALLBACK_PATTERN.matcher(callback).matches()) {
            ApiResUtil.sendResponse(request, response, callback + "(" + array.toJSONString() + ")");
        } else {
            ApiResUtil.sendResponse(request, response, array.toJSONString());
        }
    }

}
