/*
 * Spring repository that answers TrackerDao queries by scanning HBase through a session opened
 * from the injected factory and configuration. Each method opens its own session, builds a Scan,
 * lets session.scan map the rows into domain objects, and closes the session in a finally block,
 * so no session outlives a call.
 */
package jallalor.dmp.tracker.dao.hbase;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.annotation.Resource;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.hbase.client.Scan;
import org.apache.hadoop.hbase.filter.BinaryPrefixComparator;
import org.apache.hadoop.hbase.filter.CompareFilter;
import org.apache.hadoop.hbase.filter.RowFilter;
import org.springframework.stereotype.Repository;

import ssy.dmp.cruiser.encode.DecodeException;
import ssy.dmp.cruiser.session.Session;
import ssy.dmp.cruiser.session.SessionFactory;

import jallalor.dmp.tracker.dao.TrackerDao;
import jallalor.dmp.tracker.domain.TrackerIndex;
import jallalor.dmp.tracker.domain.TrackerNode;

@Repository("trackerDao")
public class TrackerDaoHBaseImpl implements TrackerDao {

  @Resource
  private SessionFactory sessionFactory;
  @Resource
  private Configuration hbaseConf;

  @Override
  public List<TrackerIndex> getRequestIds(String deviceId, long startTime, long endTime) throws InvocationTargetException, ExecutionException, InstantiationException, IllegalAccessException, IOException, DecodeException {
    Session session = null;
    // session stays null if openSession throws, which is why the finally block checks it before
    // closing.
    try {
      session = sessionFactory.openSession(hbaseConf);

      Scan scan = new Scan();
      // Device id " d1 " and time 100 give start row d1.100; the stop row is exclusive, and rows
      // follow byte order, which matches numeric order only while both times have equal digit
      // counts.
      String start = deviceId.trim().concat(".") + startTime;
      String end = deviceId.trim().concat(".") + endTime;
      scan.setStartRow(start.getBytes());
      scan.setStopRow(end.getBytes());
      return session.scan(scan, TrackerIndex.class);
    } finally {
      if (session != null) {
        session.close();
      }
    }
  }
  @Override
  public List<TrackerNode> getTrackerNodesByRequestId(String requestId) throws InvocationTargetException, ExecutionException, InstantiationException, IllegalAccessException, IOException, DecodeException {
    Session session = null;
    try {
      session = sessionFactory.openSession(hbaseConf);

      Scan scan = new Scan();
      // With no start or stop row the scan covers the table, and the filter keeps keys beginning
      // with the trimmed id, so r1 also matches a key r10.
      RowFilter rowFilter = new RowFilter(CompareFilter.CompareOp.EQUAL, new BinaryPrefixComparator(requestId.trim().getBytes()));
      scan.setFilter(rowFilter);
      return session.scan(scan, TrackerNode.class);
    } finally {
      if (session != null) {
        session.close();
      }
    }
  }
}
