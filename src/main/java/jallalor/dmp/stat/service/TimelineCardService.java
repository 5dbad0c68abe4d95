/*
 * Thin pass-through that returns the card page-view JSON array built by the HBase DAO for an app
 * key, card and date range. Every checked exception the DAO declares propagates unchanged.
 */
package jallalor.dmp.stat.service;

import com.alibaba.fastjson.JSONArray;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.concurrent.ExecutionException;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import ssy.dmp.cruiser.encode.DecodeException;

import jallalor.dmp.stat.dao.hbase.AdsDmpTimelineCardPv1dDao;

@Service
public class TimelineCardService{
	
	@Resource
	private AdsDmpTimelineCardPv1dDao adsDmpTimelineCardPv1dDao;
	
	public JSONArray query(String appKey,String cardId,String startDate,String endDate)throws IllegalAccessException, ExecutionException, IOException, InstantiationException, DecodeException, InvocationTargetException, SQLException{
		// Arguments go to the DAO in this method's own order.
		return adsDmpTimelineCardPv1dDao.getCardData(appKey, cardId, startDate, endDate);
	}

}
