/*
 * Fetches an item's duration dataset from the HBase DAO and turns it into a JSON array over the
 * requested date range.
 */
package jallalor.dmp.stat.service;

import com.alibaba.fastjson.JSONArray;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutionException;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import ssy.dmp.cruiser.encode.DecodeException;

import jallalor.dmp.stat.dao.hbase.AdsDmpTimelineItem1dDao;
import jallalor.dmp.stat.domain.dataset.AdDmpTimelineItem1dDataSet;

@Service
public class TimelineItemService {
	@Resource
	private AdsDmpTimelineItem1dDao hBaseAdsDmpTimelineItem1d;

	public JSONArray getTimelineDurationData(String itemId, String appKey, String version, String startDate, String endDate)
			throws IOException, ExecutionException, InstantiationException, IllegalAccessException,
			InvocationTargetException, DecodeException {
		// The DAO takes itemId last, after the dates, unlike this method's parameter order.
		AdDmpTimelineItem1dDataSet domain = hBaseAdsDmpTimelineItem1d.getTimelineItemDurationData(appKey, version,
				startDate, endDate, itemId);
		// The same start and end dates used for the query are passed again to streams, which
		// builds the returned array.
		return domain.streams(startDate, endDate);
	}
}
