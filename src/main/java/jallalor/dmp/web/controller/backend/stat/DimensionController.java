/*
 * Provides the lookup lists that stat pages use for their filters: full channel, version and app
 * lists, plus channel, version and city searches driven by a q parameter. Each endpoint catches
 * any Exception from its DimensionService call, logs it and returns an empty collection of the
 * same type. A failing lookup therefore gives the client an empty JSON array instead of an error
 * response.
 */
package jallalor.dmp.web.controller.backend.stat;

import com.alibaba.fastjson.JSONArray;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import jallalor.dmp.stat.service.DimensionService;

@Controller
@RequestMapping("/backend/stat/dimension")
public class DimensionController {

    private static final Logger LOG = LoggerFactory.getLogger( DimensionController.class );

    @Resource
    private DimensionService dimensionService;

    @RequestMapping(value = "channels", method = RequestMethod.GET, headers = "Accept=application/json")
    @ResponseBody
    public List<String> getChannels( ModelMap modelMap) {
        try {
            return dimensionService.getChannels();
        } catch (Exception e) {
            LOG.error("get channels error", e);
            return Lists.newArrayList();
        }
    }

    @RequestMapping(value = "channel/query", method = RequestMethod.GET, headers = "Accept=application/json")
    @ResponseBody
    public List<String> queryChannel( ModelMap modelMap, String q) {
        try {
            // q is passed as given; a missing q reaches the service as null, and how it matches is
            // decided there.
            return dimensionService.queryChannels(q);
        } catch (Exception e) {
            LOG.error("get queryChannel error", e);
            return Lists.newArrayList();
        }
    }

    @RequestMapping(value = "city/query", method = RequestMethod.GET, headers = "Accept=application/json")
    @ResponseBody
    public Set<String> queryCity( ModelMap modelMap, String q) {
        try {
            // City results are a Set, so they hold no duplicates; the empty fallback is a HashSet
            // to keep that return type.
            return dimensionService.queryCity(q);
        } catch (Exception e) {
            LOG.error("get queryCity error", e);
            return Sets.newHashSet();
        }
    }

    @RequestMapping(value = "versions", method = RequestMethod.GET, headers = "Accept=application/json")
    @ResponseBody
    public List<String> getVersions( ModelMap modelMap) {

        try {
            return dimensionService.getVersions();
        } catch (Exception e) {
            LOG.error("get versions error", e);
            return new ArrayList<String>();
        }
    }

    @RequestMapping(value = "version/query", method = RequestMethod.GET, headers = "Accept=application/json")
    @ResponseBody
    public List<String> queryVersion( ModelMap modelMap, String q) {

        try {
            return dimensionService.queryVersion(q);
        } catch (Exception e) {
            LOG.error("get versions error", e);
            return new ArrayList<String>();
        }
    }

    @RequestMapping(value = "apps", method = RequestMethod.GET, headers = "Accept=application/json")
    @ResponseBody
    public JSONArray getApps( ModelMap modelMap) {
        try {
            return dimensionService.getApps();
        } catch (Exception e) {
            LOG.error("get apps error", e);
            // An empty fastjson JSONArray serializes as [], the same shape as a successful result.
            return new JSONArray();
        }
    }

}
