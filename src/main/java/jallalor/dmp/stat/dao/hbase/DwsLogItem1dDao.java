/*
 * Reads daily card and item statistics from HBase through a session and turns them into graph data
 * keyed by stat date. getGraphData builds one row key for each day of the inclusive date range and
 * fetches them all in one session.getList call. It maps each returned record into a GraphFrame and
 * closes the session afterwards; condition supplies the app segment of each key.
 */
package jallalor.dmp.stat.dao.hbase;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.hbase.client.Get;
import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.format.DateTimeFormat;
import org.springframework.stereotype.Repository;

import ssy.dmp.cruiser.encode.DecodeException;
import ssy.dmp.cruiser.session.Session;
import ssy.dmp.cruiser.session.SessionFactory;

import jallalor.dmp.stat.domain.hbase.mapper.DwsLogIterm1dMapper;
import jallalor.dmp.stat.dto.GraphData;
import jallalor.dmp.stat.dto.GraphFrame;

@Repository
public class DwsLogItem1dDao {
	@Resource
	private Configuration hbaseConf;
	@Resource
	private SessionFactory sessionFactory;

	/**
	 * startDate and endDate must be yyyyMMdd, or parsing throws before any read; once the session
	 * is open, the finally block closes it on every path.
	 */
	public GraphData getGraphData(String appKey, Long cardId, Long itemId, String startDate, String endDate)
			throws IOException, InvocationTargetException, ExecutionException, InstantiationException,
			IllegalAccessException, DecodeException {
		Session session = null;
		try {
			session = sessionFactory.openSession(hbaseConf);
			DateTime start = DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(startDate);
			DateTime end = DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(endDate);
			List<Get> getList = new ArrayList<Get>();
			Days days = Days.daysBetween(start, end);
			String cond = condition(appKey);

			// The <= makes both ends inclusive, so a start and end two days apart yield three
			// gets; an end before the start gives a negative day count, so no gets are added.
			for (int i = 0; i <= days.getDays(); i++) {
				String currDate = start.plusDays(i).toString("yyyyMMdd");
				StringBuilder rowKey = new StringBuilder();
				// The key is cardId_itemId_cond_day: card 7, item 12 and appKey " ios " give
				// "7_12_app=ios_" followed by the day; a null id is appended as the text "null".
				rowKey.append(cardId).append("_").append(itemId).append("_").append(cond).append("_").append(currDate);
				getList.add(new Get(rowKey.toString().getBytes(Charset.forName("UTF-8"))));
			}

			List<DwsLogIterm1dMapper> resultList = session.getList(getList, DwsLogIterm1dMapper.class);

			GraphData graph = GraphData.newInstance();
			for (DwsLogIterm1dMapper domain : resultList) {
				GraphFrame frame = new GraphFrame();
				frame.setDate(domain.getStatDate());
				frame.setPageViewCount(domain.getPv());
				frame.setUserViewCount(domain.getUv());
				frame.setClickCount(domain.getClk());
				frame.setUserClickCount(domain.getClkUv());

				graph.append(domain.getStatDate(), frame);
			}

			return graph;
		} finally {
			if (session != null) {
				session.close();
			}
		}
	}

	/**
	 * A null or blank key, or "all" in any case, maps to "all"; anything else becomes "app=" plus
	 * the trimmed key.
	 */
	private String condition(String appKey) {
		if (StringUtils.isBlank(appKey) || StringUtils.equalsIgnoreCase(appKey.trim(), "all")) {
			return "all";
		}
		return new StringBuilder("app=").append(appKey.trim()).toString();
	}

}
