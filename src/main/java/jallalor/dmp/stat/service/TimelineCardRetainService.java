/*
 * Builds a day-by-day JSON array of card retention for a date range. Days missing from the query
 * result are filled with entries that carry only the date, so the array has one element per
 * calendar day.
 */
package jallalor.dmp.stat.service;

import com.alibaba.fastjson.JSONArray;

import java.sql.SQLException;
import java.util.Map;

import javax.annotation.Resource;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.format.DateTimeFormat;
import org.springframework.stereotype.Service;

import jallalor.dmp.stat.dao.phoenix.PhoenixAdsDmpTimelineCardRetainNd;
import jallalor.dmp.stat.domain.TimelineCardRetain;
import jallalor.dmp.util.Toolkit;

@Service
public class TimelineCardRetainService{

	@Resource
	private PhoenixAdsDmpTimelineCardRetainNd adsDmpTimelineCardRetainNd;
	
	public JSONArray query(String startDate,String endDate,String cardId, String appKey,String type)throws SQLException{
		// Only "click" or "view" is accepted, and anything else fails before any database query
		// runs.
		if (!"click".equals(type) && !"view".equals(type)) {
			throw new IllegalArgumentException("not found type by " + type);
		}
		Map<String,TimelineCardRetain> cardRetainMap = adsDmpTimelineCardRetainNd.getCardRetain(startDate, endDate, cardId, type, appKey); 
		JSONArray result = new JSONArray();
		// Both dates must match yyyyMMdd, or Joda throws IllegalArgumentException.
		DateTime start = DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(startDate);
		DateTime end = DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(endDate);
		Days days = Days.daysBetween(start, end);
		// Inclusive of both ends: a three-day range gives getDays() of 2 and three entries, and an
		// end before the start gives an empty array.
		for(int i = 0 ; i <= days.getDays() ; i++){
			String date = start.plusDays(i).toString("yyyyMMdd");
			TimelineCardRetain retain = cardRetainMap.get(date);
			if(Toolkit.isNull(retain)){
				retain = new TimelineCardRetain();
				retain.setDate(date);
			}
			result.add(retain.toJSON());
		}
		
		return result;
	}
}
