/*
 * Resolves an application module by id and builds its daily page-view trend. The module found
 * through ApplicationModuleDao is passed to the HBase DAO along with the app key and date range,
 * and the returned GraphData is expanded into a JSON array. The remaining methods pass straight
 * through to ApplicationModuleDao.
 */
package jallalor.dmp.stat.service;

import com.alibaba.fastjson.JSONArray;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import ssy.dmp.cruiser.encode.DecodeException;

import jallalor.dmp.stat.dao.ApplicationModuleDao;
import jallalor.dmp.stat.dao.hbase.AdsDmpModulePv1dDao;
import jallalor.dmp.stat.domain.ApplicationModule;
import jallalor.dmp.stat.dto.GraphData;

@Service
public class ApplicationModuleService {
    @Resource
    private AdsDmpModulePv1dDao hBaseAdsDmpModulePv1dDao;

    @Resource
    private ApplicationModuleDao applicationModuleDao;

    public JSONArray getApplicationModuleTrendData(String appKey, String moduleId, String startDate, String endDate) throws IOException, ExecutionException, InstantiationException, IllegalAccessException, InvocationTargetException, DecodeException {
        ApplicationModule applicationModule = getModuleById(moduleId);
        // An unknown module id is rejected before any HBase read, so the trend DAO never receives
        // a null module.
        if (applicationModule == null) {
            throw new IllegalArgumentException("not found applicationModule by module id=" + moduleId);
        } else {
            GraphData trendChartData = hBaseAdsDmpModulePv1dDao.getModuleTrendChartData(appKey, applicationModule, startDate, endDate);
            // The same startDate and endDate given to the DAO are passed again to streams, so the
            // read and the conversion use one range.
            return trendChartData.streams(startDate, endDate);
        }
    }

    public ApplicationModule getModuleById(String id) {
        return applicationModuleDao.getModuleById(id);
    }

    public List<ApplicationModule> getApplicationModules() {
        return applicationModuleDao.getApplicationModuleList();
    }


    public List<ApplicationModule> getApplicationModulesByParentId(String pid) {
        return applicationModuleDao.getModuleByParentId(pid);
    }
}
