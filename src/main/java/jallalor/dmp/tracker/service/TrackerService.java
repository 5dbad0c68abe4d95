/*
 * Service layer over TrackerDao: converts text time bounds into epoch seconds for the index
 * lookup, and turns the nodes of one request into an ordered chain. getRequestChain sorts nodes by
 * request time first, then sortByNodeType regroups them while keeping input order, so the time
 * order survives inside each type group.
 */
package jallalor.dmp.tracker.service;

import com.google.common.collect.Lists;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.annotation.Resource;

import org.apache.commons.lang.time.DateUtils;
import org.springframework.stereotype.Service;

import ssy.dmp.cruiser.encode.DecodeException;

import jallalor.dmp.tracker.dao.TrackerDao;
import jallalor.dmp.tracker.domain.TrackerIndex;
import jallalor.dmp.tracker.domain.TrackerNode;

@Service
public class TrackerService {

  static final String[] REQUEST_TIME_FORMAT = {"yyyy-MM-dd HH:mm:ss"};

  @Resource
  private TrackerDao trackerDao;

  /**
   * 获取指定时间段内的requestId列表
   */
  public List<TrackerIndex> getRequestMetas(String deviceId, String startTime, String endTime) throws ExecutionException, InstantiationException, IllegalAccessException, IOException, InvocationTargetException, DecodeException, ParseException {
    // Both bounds must match yyyy-MM-dd HH:mm:ss or ParseException is thrown; integer division
    // drops the milliseconds, e.g. 1500000000999 becomes 1500000000.
    long startSeconds = DateUtils.parseDate(startTime, REQUEST_TIME_FORMAT).getTime() / 1000;
    long endSeconds = DateUtils.parseDate(endTime, REQUEST_TIME_FORMAT).getTime() / 1000;
    return trackerDao.getRequestIds(deviceId, startSeconds, endSeconds);
  }

  private Comparator<TrackerNode> requestTimeComparator = new Comparator<TrackerNode>() {
    @Override
    public int compare(TrackerNode node1, TrackerNode node2) {
      // Ascending by request time; a null first argument sorts before the other, and a null second
      // argument after it.
      if (node1 != null && node2 != null) {
        return (int) (node1.getRequestTime() - node2.getRequestTime());
      } else if (node1 == null) {
        return -1;
      }
      return 1;
    }
  };

  /**
   * Result holds client nodes first, then nginx, then tomcat, each group in input order; nodes of
   * any other type, or with a null type, are left out.
   */
  public List<TrackerNode> sortByNodeType(List<TrackerNode> nodeList){
    List<TrackerNode> sortList = Lists.newArrayList();

    List<TrackerNode> nginxList = Lists.newArrayList();
    List<TrackerNode> tomcatList = Lists.newArrayList();

    for (TrackerNode node : nodeList){
      if("client".equals(node.getNodeType())){
        sortList.add(node);
      }
      if("nginx".equals(node.getNodeType())){
        nginxList.add(node);
      }
      if("tomcat".equals(node.getNodeType())){
        tomcatList.add(node);
      }
    }
    sortList.addAll(nginxList);
    sortList.addAll(tomcatList);
    return sortList;
  }

  /**
   * 通过requestId获取具体请求
   */
  public List<TrackerNode> getRequestChain(String requestId) throws ExecutionException, InstantiationException, IllegalAccessException, IOException, InvocationTargetException, DecodeException {
    List<TrackerNode> trackerNodeList = trackerDao.getTrackerNodesByRequestId(requestId);
    // Sorts the list the DAO returned in place before grouping.
    Collections.sort(trackerNodeList, requestTimeComparator);
    return sortByNodeType(trackerNodeList);
  }

}
