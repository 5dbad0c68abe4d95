/*
 * Builds one hourly-stat row per calendar day for a single item. The project and table are
 * resolved to a ProjectTableDomain, and its key is used to read a yyyyMMdd-keyed data set from the
 * real-time DAO. That data set is then streamed through a constructor that fills every day in the
 * range, using placeholders for days with no data.
 */
package jallalor.dmp.stat.service;

import com.google.common.collect.Lists;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import javax.annotation.Resource;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.format.DateTimeFormat;
import org.springframework.stereotype.Service;

import ssy.dmp.cruiser.encode.DecodeException;

import jallalor.dmp.stat.dao.hbase.AdsDmpEventRealTime1hDao;
import jallalor.dmp.stat.domain.DataSet;
import jallalor.dmp.stat.domain.ItemRTHour;
import jallalor.dmp.stat.domain.ProjectTableDomain;
import jallalor.dmp.stat.domain.StreamConstructor;

@Service
public class ItemRealTime4HourStatService {
    @Resource
    private ProjectTableService projectTableService;

    @Resource
    private AdsDmpEventRealTime1hDao adsDmpEventRealTime1hDao;

    /**
     * Walks from startKey to endKey inclusive, both parsed as yyyyMMdd; 20161010 to 20161012 gives
     * days=2, so the loop runs i=0..2 and yields three entries. Days absent from the map get new
     * ItemRTHour(date), so the list has no gaps. An endKey before startKey makes days negative and
     * the list empty, and a string not in yyyyMMdd makes the Joda parser throw.
     */
    private StreamConstructor<String, ItemRTHour> itemRTHourStreamConstructor = new StreamConstructor<String, ItemRTHour>() {
        public List<ItemRTHour> stream(Map<String, ItemRTHour> map, String startKey, String endKey) {
            List<ItemRTHour> list = Lists.newArrayList();
            DateTime start = DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(startKey);
            DateTime end = DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(endKey);

            Days days = Days.daysBetween(start, end);

            for (int i = 0;i <= days.getDays();i++) {
                String date = start.plusDays(i).toString("yyyyMMdd");

                ItemRTHour item = map.get(date);
                if (item == null) {
                    item = new ItemRTHour(date);
                }

                list.add(item);
            }
            return list;
        }
    };

    public List<ItemRTHour> getItemRTHour(String project, String table, String id, String startDate, String endDate) throws IllegalAccessException, ExecutionException, IOException, InstantiationException, DecodeException, InvocationTargetException {
        ProjectTableDomain projectTableDomain = projectTableService.get(project, table);
        // An unknown project/table pair fails before the DAO is called, since the table key is
        // needed to read the data set.
        if (projectTableDomain == null) {
            throw new IllegalArgumentException("not found project table by: " + project + " " + table);
        }


        DataSet<String, ItemRTHour> dataSet = adsDmpEventRealTime1hDao.getDataSet(projectTableDomain.getKey(), id, startDate, endDate);

        // Passing the query's own dates to the constructor makes the returned list cover exactly
        // the requested days.
        return dataSet.stream(itemRTHourStreamConstructor, startDate, endDate);
    }
}
