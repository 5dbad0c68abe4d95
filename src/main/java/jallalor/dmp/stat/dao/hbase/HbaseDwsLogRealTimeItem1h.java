/*
 * Fetches hourly view and click counters for one item on one day from the realtime HBase table,
 * choosing the column family from the type string. getTotalDataByType sends all 24 hourly gets in
 * one batch and sums them through convertToRtGraphData. get1hDataByType issues one get per hour
 * and returns a record for each hour. Each fetch opens its own connection and closes it in a
 * finally block, and an unrecognised type makes both return null.
 */
package jallalor.dmp.stat.dao.hbase;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.hbase.TableName;
import org.apache.hadoop.hbase.client.Connection;
import org.apache.hadoop.hbase.client.ConnectionFactory;
import org.apache.hadoop.hbase.client.Get;
import org.apache.hadoop.hbase.client.Result;
import org.apache.hadoop.hbase.client.Table;
import org.apache.hadoop.hbase.util.Bytes;
import org.apache.log4j.Logger;
import org.springframework.stereotype.Repository;

import jallalor.dmp.stat.domain.GraphDataDomain;
import jallalor.dmp.util.Toolkit;

@Repository
public class HbaseDwsLogRealTimeItem1h {
	private static final Logger LOG = Logger.getLogger(HbaseDwsLogRealTimeItem1h.class);

	private static final String TABLE_NAME = "hbase_dws_log_rt_item_1h";

	/**
	 * Column families chosen by type: "zhwnl_daily" reads card, "zhwnl_lizhi" reads post and
	 * "peacock" reads ads.
	 */
	private static final byte[] CF_CARD = "card".getBytes(Charset.forName("UTF-8"));
	private static final byte[] CF_POST = "post".getBytes(Charset.forName("UTF-8"));
	private static final byte[] CF_ADS = "ads".getBytes(Charset.forName("UTF-8"));

	@Resource
	private Configuration configuration;

	public GraphDataDomain getTotalDataByType(String date, String type, long itemId) throws IOException {
		Connection conn = null;
		try {
			conn = ConnectionFactory.createConnection(configuration);
			Table table = conn.getTable(TableName.valueOf(TABLE_NAME));
			List<Get> getList = new ArrayList<Get>();
			// i / 10 is 0 only for hours 0 to 9, which get a leading zero: item 5 at hour 7 keys
			// as "5_" + date + "07", and at hour 15 as "5_" + date + "15"; date is used verbatim.
			for (int i = 0; i <= 23; i++) {
				String rowKey = "";
				if (i / 10 == 0) {
					rowKey = itemId + "_" + date + "0" + i;
				} else {
					rowKey = itemId + "_" + date + i;
				}
				getList.add(new Get(rowKey.getBytes(Charset.forName("UTF-8"))));
			}

			// execute
			Result[] results = table.get(getList);

			// convert total
			return convertToRtGraphData(results, type, date);

		} finally {
			if (Toolkit.isNotNull(conn)) {
				conn.close();
			}
		}

	}

	/**
	 * Returns null before reading anything if type matches none of the three names. Absent cells
	 * add nothing, and present ones are decoded as 8-byte longs; the time set is the day passed
	 * in, not an hour.
	 */
	public GraphDataDomain convertToRtGraphData(Result[] results, String type, String date) {
		long view = 0;
		long click = 0;
		byte[] cf = null;
		if ("peacock".equals(type)) {
			cf = CF_ADS;
		} else if ("zhwnl_daily".equals(type)) {
			cf = CF_CARD;
		} else if ("zhwnl_lizhi".equals(type)) {
			cf = CF_POST;
		} else {
			LOG.info("Wrong state type!");
			return null;
		}

		for (Result result : results) {
			if (Toolkit.isNotNull(result) && Toolkit.isNotNull(result.getRow())) {
				if (result.getValue(cf, "view".getBytes()) == null) {
					view += 0L;
				} else {
					view += Bytes.toLong(result.getValue(cf, "view".getBytes()));
				}

				if (result.getValue(cf, "click".getBytes()) == null) {
					click += 0L;
				} else {
					click += Bytes.toLong(result.getValue(cf, "click".getBytes()));
				}
			}
		}

		// A zero in either count gives "0%" and skips the division. Otherwise the ratio is scaled
		// to a percent, rounded half up to two places and printed as a double: 3 clicks over 7
		// views give "42.86%", and 1 over 4 gives "25.0%".
		String rClickRate = "0%";
		if (click == 0 || view == 0) {
			rClickRate = "0%";
		} else {
			double clickRate = Double.parseDouble(click + "") / Double.parseDouble(view + "");
			BigDecimal bCli = new BigDecimal(clickRate * 100);
			rClickRate = bCli.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "%";
		}
		GraphDataDomain hbaseTotalDomain = new GraphDataDomain();
		hbaseTotalDomain.setTime(date);
		hbaseTotalDomain.setView(view);
		hbaseTotalDomain.setClick(click);
		hbaseTotalDomain.setClickRate(rClickRate);

		return hbaseTotalDomain;
	}

	/**
	 * Builds one entry per hour, 00 through 23, each from its own get. A missing row still yields
	 * an entry with zero counts and "0%".
	 */
	public List<GraphDataDomain> get1hDataByType(String date, String type, long itemId) throws IOException {

		Connection conn = null;
		try {
			conn = ConnectionFactory.createConnection(configuration);
			Table table = conn.getTable(TableName.valueOf(TABLE_NAME));

			List<GraphDataDomain> list = new ArrayList<GraphDataDomain>();

			// The type is checked after the connection opens, so an unknown type still closes it
			// through finally.
			byte[] cf = null;
			if ("peacock".equals(type)) {
				cf = CF_ADS;
			} else if ("zhwnl_daily".equals(type)) {
				cf = CF_CARD;
			} else if ("zhwnl_lizhi".equals(type)) {
				cf = CF_POST;
			} else {
				LOG.info("Wrong state type!");
				return null;
			}

			for (int i = 0; i <= 23; i++) {
				String time = "";
				if (i / 10 == 0) {
					time = date + "0" + i;
				} else {
					time = date + i;
				}

				String rowKey = itemId + "_" + time;
				GraphDataDomain graphDataDomain = new GraphDataDomain();
				// Counts reset each hour and are assigned, not summed; time is the date plus the
				// two-digit hour, without the item prefix used in the key.
				long view = 0;
				long click = 0;

				Result result = table.get(new Get(rowKey.getBytes(Charset.forName("UTF-8"))));
				if (Toolkit.isNotNull(result) && Toolkit.isNotNull(result.getRow())) {
					if (result.getValue(cf, "view".getBytes()) == null) {
						view = 0L;
					} else {
						view = Bytes.toLong(result.getValue(cf, "view".getBytes()));
					}

					if (result.getValue(cf, "click".getBytes()) == null) {
						click = 0L;
					} else {
						click = Bytes.toLong(result.getValue(cf, "click".getBytes()));
					}
				}

				String rClickRate = "0%";
				if (click == 0 || view == 0) {
					rClickRate = "0%";
				} else {
					double clickRate = Double.parseDouble(click + "") / Double.parseDouble(view + "");
					BigDecimal bCli = new BigDecimal(clickRate * 100);
					rClickRate = bCli.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "%";
				}
				graphDataDomain.setTime(time);
				graphDataDomain.setView(view);
				graphDataDomain.setClick(click);
				graphDataDomain.setClickRate(rClickRate);

				list.add(graphDataDomain);
			}

			return list;

		} finally {
			if (Toolkit.isNotNull(conn)) {
				conn.close();
			}
		}

	}
}
