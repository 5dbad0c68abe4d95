/*
 * Holds one day's view and click totals for a graph point and can fold another frame's totals into
 * itself. The click rate is not stored. It is computed by NumberKit.percent from clickCount over
 * pageViewCount each time it is read, so it follows the current totals, including after append.
 * toJSONObject emits all four counts, that rate and the date.
 */
package jallalor.dmp.stat.dto;

import com.alibaba.fastjson.JSONObject;

import jallalor.dmp.util.NumberKit;
import jallalor.dmp.util.Toolkit;

public class GraphFrame {

    private long   pageViewCount;
    private long   userViewCount;
    private long   clickCount;
    private long   userClickCount;
    private String date;

    /**
     * constructor
     */
    public GraphFrame () {
    }

    /**
     * constructor
     */
    public GraphFrame ( long pageViewCount, long userViewCount, long clickCount, long clickUserCount, String date ) {
        this.pageViewCount  = pageViewCount;
        this.userViewCount  = userViewCount;
        this.clickCount     = clickCount;
        // The constructor argument clickUserCount is stored as userClickCount, so the argument
        // order is page views, user views, clicks, user clicks, date.
        this.userClickCount = clickUserCount;
        this.date           = date;
    }

    public long getPageViewCount () {
        return pageViewCount;
    }

    public void setPageViewCount ( long pageViewCount ) {
        this.pageViewCount = pageViewCount;
    }

    public long getUserViewCount () {
        return userViewCount;
    }

    public void setUserViewCount ( long userViewCount ) {
        this.userViewCount = userViewCount;
    }

    public long getClickCount () {
        return clickCount;
    }

    public void setClickCount ( long clickCount ) {
        this.clickCount = clickCount;
    }

    public long getUserClickCount () {
        return userClickCount;
    }

    public void setUserClickCount ( long userClickCount ) {
        this.userClickCount = userClickCount;
    }

    /**
     * Computed on every call from clickCount over pageViewCount. After summing two frames with
     * clicks 1 and 3 over views 10 and 30, for example, it reflects 4 over 40.
     */
    public String getClickRate () {
        return NumberKit.percent(this.clickCount, this.pageViewCount);
    }

    public String getDate () {
        return date;
    }

    public void setDate ( String date ) {
        this.date = date;
    }

    /**
     * 将另一个row中的数据添加到当前row中，进行累计求和操作
     * 累计次数
     */
    public void append ( GraphFrame row ) {
        // A null row is ignored. The date is left unchanged, so merged frames keep the date of the
        // frame they were added into.
        if ( Toolkit.isNotNull(row) ) {
            this.pageViewCount += row.getPageViewCount();
            this.userViewCount += row.getUserViewCount();
            this.clickCount += row.getClickCount();
            this.userClickCount += row.getUserClickCount();
        }
    }

    /**
     * 将当前数据转换为JSONOBject类型
     */
    public JSONObject toJSONObject () {
        JSONObject json = new JSONObject();
        json.put("pageViewCount", this.pageViewCount);
        json.put("userViewCount", this.userViewCount);
        json.put("clickCount", this.clickCount);
        json.put("userClickCount", this.userClickCount);
        json.put("clickRate", getClickRate());
        json.put("date", this.date);

        return json;
    }

    /**
     * 创建一个指定日期的默认row数据，数值型变量的值为0
     */
    public static GraphFrame createDefaultRow ( String date ) {
        // GraphData uses this for days with no data, which keeps its daily series free of gaps.
        return new GraphFrame(0, 0, 0, 0, date);
    }
}
