/*
 * Internal lookup endpoints that return the app list and the version list from DimensionService as
 * JSON, optionally wrapped as JSONP. Both handlers follow the same steps: fetch the data,
 * serialize it with fastjson, then send it through ApiResUtil either wrapped in callback(...) or
 * as bare JSON.
 */
package jallalor.dmp.web.controller.api.inner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.io.IOException;
import java.util.List;
import java.util.regex.Pattern;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

import jallalor.dmp.stat.service.DimensionService;
import jallalor.libs.http.ApiResUtil;

@Controller
@RequestMapping("/api/inner")
public class DimensionApiController {

    /**
     * Matches one or more letters, digits, underscores, dots or dollar signs. "cb" or "ns.handle"
     * is accepted, while "a(b)" or "a b" is not.
     */
    private static final Pattern CALLBACK_PATTERN = Pattern.compile("[0-9A-Za-z_\\.$]+");

    @Resource
    private DimensionService dimensionService;

    @RequestMapping(value = "app/list", method = RequestMethod.GET, headers = { "Accept=application/json" })
    public void getApps(String callback, HttpServletRequest request, HttpServletResponse response)
            throws IOException {
        JSONArray ja = dimensionService.getApps();
        // The callback is echoed only when it is non-empty and fully matches the pattern.
        // Otherwise the caller gets plain JSON, so the payload is never wrapped in an arbitrary
        // string.
        if (StringUtils.isNotEmpty(callback) && CALLBACK_PATTERN.matcher(callback).matches()) {
            ApiResUtil.sendResponse(request, response, callback + "(" + ja.toJSONString() + ")");
        } else {
            ApiResUtil.sendResponse(request, response, ja.toJSONString());
        }
    }

    @RequestMapping(value = "version/list", method = RequestMethod.GET, headers = { "Accept=application/json" })
    public void getVersions(String callback, HttpServletRequest request, HttpServletResponse response)
            throws IOException {
        List<String> versions = dimensionService.getVersions();
        if (StringUtils.isNotEmpty(callback) && CALLBACK_PATTERN.matcher(callback).matches()) {
            // versions is a plain list, so it is serialized with JSON.toJSONString. For example,
            // ["1.0","1.1"] with callback cb is sent as cb(["1.0","1.1"]).
            ApiResUtil.sendResponse(request, response, callback + "(" + JSON.toJSONString(versions) + ")");
        } else {
            ApiResUtil.sendResponse(request, response, JSON.toJSONString(versions));
        }
    }
}
