/*
 * Serves ad position data through two independent calls. One reads a trend series for an app key
 * and position between two dates from the daily ad position DAO, and the returned data set turns
 * it into a list. The other returns the full id mapping list from the mapping DAO.
 */
package jallalor.dmp.stat.service;

import java.util.Collections;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import jallalor.dmp.stat.dao.hbase.AdsDmpAdPosition1dDao;
import jallalor.dmp.stat.dao.mysql.AdPositionIdMapDao;
import jallalor.dmp.stat.domain.AdPositionIdMap;
import jallalor.dmp.stat.domain.dataset.AdPositionTrendDataSet;
import jallalor.dmp.stat.domain.hbase.mapper.AdPositionTrendMapper;

@Service
public class AdPositionService {

    @Resource
    private AdsDmpAdPosition1dDao hBaseAdsDmpAdPosition1d;

    @Resource
    private AdPositionIdMapDao adPositionIdMapDao;


    //获取广告位变化趋势的数据
    public List<AdPositionTrendMapper> getAdPositionTrendDate(String appKey,String positionKey,String startDate,String endDate) throws Exception {
        // The DAO takes positionKey last, after the dates, which differs from this method's own
        // parameter order.
        AdPositionTrendDataSet dataSet = hBaseAdsDmpAdPosition1d.getTrendData(appKey,startDate,endDate,positionKey);

        List<AdPositionTrendMapper> list = dataSet.streams(startDate,endDate);
        // Reverses the streamed list in place, so callers get the opposite of the order streams
        // produced, and the list must be mutable.
        Collections.reverse(list);
        return list;
    }

    public List<AdPositionIdMap> getAdPosList(){
        return adPositionIdMapDao.getList();
    }

}
