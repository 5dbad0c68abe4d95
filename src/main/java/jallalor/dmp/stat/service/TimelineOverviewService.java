/*
 * Provides timeline page-view statistics from one HBase DAO in two shapes: a summary object for an
 * app key, and a trend-series array for a date range.
 */
package jallalor.dmp.stat.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutionException;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import ssy.dmp.cruiser.encode.DecodeException;

import jallalor.dmp.stat.dao.hbase.AdsDmpTimelinePv1dDao;

@Service
public class TimelineOverviewService {
	@Resource
	private AdsDmpTimelinePv1dDao hBaseAdsDmpTimelinePv1dDao;

	public JSONObject getTimelineRecently30DaySummaryData(String appKey) throws IOException, ExecutionException, InstantiationException, IllegalAccessException, InvocationTargetException, DecodeException {
		// Takes no dates, so the period the summary covers is decided by the DAO rather than here.
		return hBaseAdsDmpTimelinePv1dDao.getTimeLineStatSummeryData(appKey).convertToJSON();
	}

	public JSONArray getTimelineTrendChartData(String appKey, String startDate, String endDate) throws IOException, ExecutionException, InstantiationException, IllegalAccessException,
			InvocationTargetException, DecodeException {
		// The range is used twice: once for the query, and again when the result is converted to a
		// JSON array.
		return hBaseAdsDmpTimelinePv1dDao.getGraphData(appKey, startDate, endDate).streams(startDate, endDate);
	}
}
