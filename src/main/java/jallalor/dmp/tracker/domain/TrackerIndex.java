/*
 * Index row of table index_api_tracker linking a request id to its URL and app timestamp, with a
 * formatted request time derived when read.
 */
package jallalor.dmp.tracker.domain;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;

import ssy.dmp.cruiser.annotation.Column;
import ssy.dmp.cruiser.annotation.HTable;
import ssy.dmp.cruiser.enumeration.Encode;

@HTable(tableName = "index_api_tracker")
public class TrackerIndex {

  static final String REQUEST_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

  @Column(columnFamily = "T", qualifier = "request_id", encode = Encode.None)
  private String requestId;
  @Column(columnFamily = "T", qualifier = "app_ts", encode = Encode.None)
  private long appTimeStamp;
  @Column(columnFamily = "T", qualifier = "url", encode = Encode.None)
  private String url;

  private String requestTime;

  public String getRequestId() {
    return requestId;
  }

  public void setRequestId(String requestId) {
    this.requestId = requestId;
  }

  public long getAppTimeStamp() {
    return appTimeStamp;
  }

  public void setAppTimeStamp(long appTimeStamp) {
    this.appTimeStamp = appTimeStamp;
  }

  /**
   * With a non-blank request id and a positive appTimeStamp, this overwrites the field by
   * formatting appTimeStamp as epoch milliseconds in the default time zone; otherwise it returns
   * the stored value, possibly null.
   */
  public String getRequestTime() {
    if (!StringUtils.isBlank(requestId) && this.appTimeStamp > 0) {
      requestTime = new DateTime(appTimeStamp).toString(REQUEST_TIME_FORMAT);
    }
    return requestTime;
  }

  public void setRequestTime(String requestTime) {
    this.requestTime = requestTime;
  }

  public String getUrl() {
    // A null URL is returned as an empty string.
    return url == null ? "" : url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  @Override
  public String toString() {
    return "TrackerIndex{" +
            "requestId='" + requestId + '\'' +
            ", appTimeStamp=" + appTimeStamp +
            ", url='" + url + '\'' +
            ", requestTime='" + getRequestTime() + '\'' +
            '}';
  }
}
