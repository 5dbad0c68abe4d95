/*
 * Contract for reading request tracking data: one call lists index entries for a device within a
 * time range, the other loads every node stored under one request id.
 */
package jallalor.dmp.tracker.dao;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.concurrent.ExecutionException;

import ssy.dmp.cruiser.encode.DecodeException;

import jallalor.dmp.tracker.domain.TrackerIndex;
import jallalor.dmp.tracker.domain.TrackerNode;

public interface TrackerDao {

  /**
   * TrackerService passes startTime and endTime as epoch seconds.
   */
  List<TrackerIndex> getRequestIds(String deviceId, long startTime, long endTime) throws InvocationTargetException, ExecutionException, InstantiationException, IllegalAccessException, IOException, DecodeException;

  List<TrackerNode> getTrackerNodesByRequestId(String requestId) throws InvocationTargetException, ExecutionException, InstantiationException, IllegalAccessException, IOException, DecodeException;
}
