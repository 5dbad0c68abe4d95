/*
 * Supplies filter options for the stats queries. Channel and version lists and searches come from
 * HBase dimension DAOs. City search goes through CityService, and the app list comes from
 * AppService as JSON. Each method delegates directly, with no caching or filtering here.
 */
package jallalor.dmp.stat.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import jallalor.dmp.dimension.dao.hbase.HBaseDimChannel;
import jallalor.dmp.dimension.dao.hbase.HBaseDimVersion;
import jallalor.dmp.service.AppService;
import jallalor.eservice.meta.App;

@Service
public class DimensionService {
    @Resource
    private HBaseDimChannel hBaseDimChannel;

    @Resource
    private HBaseDimVersion hBaseDimVersion;

    @Resource
    private CityService cityService;

    @Resource
    private AppService appService;

    public List<String> getChannels() throws IOException {
        return hBaseDimChannel.getChannels();
    }

    public List<String> queryChannels(String cond) throws IOException {
        return hBaseDimChannel.query(cond);
    }

    public List<String> getVersions() throws IOException {
        return hBaseDimVersion.getVersions();
    }

    public List<String> queryVersion(String cond) throws IOException {
        return hBaseDimVersion.query(cond);
    }

    public Set<String> queryCity(String cond) throws IOException {
        return cityService.queryCityByDistName(cond);
    }

    public JSONArray getApps() {
        List<App> appList = appService.getApps();
        JSONArray array = new JSONArray();
        for (App app : appList) {
            JSONObject json = new JSONObject();
            // String.valueOf makes appKey text whatever its type. appName joins name and platform
            // with a dash, so "Shop" and "ios" give "Shop-ios", and a null part shows as "null".
            json.put("appKey", String.valueOf(app.getAppKey()));
            json.put("appName", app.getName() + "-" + app.getPlatform());
            array.add(json);
        }
        return array;
    }
}
