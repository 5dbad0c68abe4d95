/*
 * Builds a daily retention-rate series for one module and app key. The module is resolved by id
 * first, and its retention records are fetched as a map keyed by yyyyMMdd date. Every date from
 * start to end inclusive is then emitted in order, with an empty Retain carrying only the date for
 * days the map lacks. Each entry is converted to a RetainRate.
 */
package jallalor.dmp.stat.service;

import com.google.common.collect.Lists;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.format.DateTimeFormat;
import org.springframework.stereotype.Service;

import jallalor.dmp.stat.dao.phoenix.PhoenixAdsDmpModuleRetainNd;
import jallalor.dmp.stat.domain.ApplicationModule;
import jallalor.dmp.stat.domain.Retain;
import jallalor.dmp.stat.domain.RetainRate;
import jallalor.dmp.util.Toolkit;

@Service
public class AppRetainService {

    @Resource
    private PhoenixAdsDmpModuleRetainNd phoenixAdsDmpModuleRetainNd;

    @Resource
    private ApplicationModuleService applicationModuleService;

    public List<RetainRate> getRetainRate(String startDate, String endDate, String moduleId, String appKey) throws SQLException{
        ApplicationModule applicationModule=applicationModuleService.getModuleById(moduleId);
        // An unknown module id fails with IllegalArgumentException before any retention query
        // runs.
        if(applicationModule==null) throw new IllegalArgumentException("not found applicationModule by module="+moduleId);
        
            List<RetainRate> list = Lists.newArrayList();
            Map<String, Retain> map = phoenixAdsDmpModuleRetainNd.getModuleRetain(startDate, endDate,applicationModule,appKey);


            DateTime start = DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(startDate);
            DateTime end = DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(endDate);
            Days days = Days.daysBetween(start, end);
            // Both ends are included: with start on day 1 and end on day 3 of a month, daysBetween
            // is 2 and three entries are produced. An end before the start gives a negative count
            // and an empty list.
            for (int i = 0; i<=days.getDays();i++) {
                String date = start.plusDays(i).toString("yyyyMMdd");
                Retain retain = map.get(date);
                if (Toolkit.isNull(retain)) {
                    retain = new Retain();
                    retain.setDate(date);
                }
                list.add(retain.convertToRetainRate());
            }
            return list;
    }
}
