package jallalor.dmp.tracker.domain;

import ssy.dmp.cruiser.annotation.Column;
import ssy.dmp.cruiser.annotation.HTable;
import ssy.dmp.cruiser.enumeration.Encode;

/**
 * One hop of a traced API request: the client call, the nginx access or the tomcat handling.
 * Row keys begin with the request id ({requestId}.{nodeType}.{requestTime}), so the nodes of one
 * request are found by a row-key prefix scan.
 */
@HTable(tableName = "node_api_tracker")
public class TrackerNode {

  @Column(columnFamily = "T", qualifier = "request_id", encode = Encode.None)
  private String requestId;
  /** client, nginx or tomcat. */
  @Column(columnFamily = "T", qualifier = "node_type", encode = Encode.None)
  private String nodeType;
  @Column(columnFamily = "T", qualifier = "host", encode = Encode.None)
  private String host;
  @Column(columnFamily = "T", qualifier = "url", encode = Encode.None)
  private String url;
  /** Epoch milliseconds at which this node saw the request. */
  @Column(columnFamily = "T", qualifier = "request_ts", encode = Encode.None)
  private long requestTime;

  public String getRequestId() {
    return requestId;
  }

  public void setRequestId(String requestId) {
    this.requestId = requestId;
  }

  public String getNodeType() {
    return nodeType;
  }

  public void setNodeType(String nodeType) {
    this.nodeType = nodeType;
  }

  public String getHost() {
    return host;
  }

  public void setHost(String host) {
    this.host = host;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public long getRequestTime() {
    return requestTime;
  }

  public void setRequestTime(long requestTime) {
    this.requestTime = requestTime;
  }

  @Override
  public String toString() {
    return "TrackerNode{" +
            "requestId='" + requestId + '\'' +
            ", nodeType='" + nodeType + '\'' +
            ", host='" + host + '\'' +
            ", url='" + url + '\'' +
            ", requestTime=" + requestTime +
            '}';
  }
}
