/*
 * Mutable record of one date, a start-type key and a count; nothing checks the fields, so the
 * strings may stay null and the count stays 0 until set.
 */
package jallalor.dmp.stat.domain;

//启动次数分布表,对应启动的标签key
public class AppStartNumber {

    private String date;
    private String appStartTypeKey;
    private long startCount;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAppStartTypeKey() {
        return appStartTypeKey;
    }

    public void setAppStartTypeKey(String appStartTypeKey) {
        this.appStartTypeKey = appStartTypeKey;
    }

    public long getStartCount() {
        return startCount;
    }

    public void setStartCount(long startCount) {
        this.startCount = startCount;
    }
}
