/*
 * Holds the retention figures for one date as display strings, next to the user count they were
 * taken from. Retain.convertToRetainRate fills every field, and this class only stores and returns
 * those values.
 */
package jallalor.dmp.stat.domain;

public class RetainRate {

    // 日期
    private String date;

    // 用户数
    private long userCount;

    // 1日留存率
    private String retain1DayRate;

    // 2日留存率
    private String retain2DayRate;

    // 3日留存率
    private String retain3DayRate;

    // 7日留存率
    private String retain7DayRate;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * The count the four rates were computed against, kept as a number while the rates themselves
     * are strings.
     */
    public long getUserCount() {
        return userCount;
    }

    public void setUserCount(long userCount) {
        this.userCount = userCount;
    }

    public String getRetain1DayRate() {
        return retain1DayRate;
    }

    public void setRetain1DayRate(String retain1DayRate) {
        this.retain1DayRate = retain1DayRate;
    }

    public String getRetain2DayRate() {
        return retain2DayRate;
    }

    public void setRetain2DayRate(String retain2DayRate) {
        this.retain2DayRate = retain2DayRate;
    }

    public String getRetain3DayRate() {
        return retain3DayRate;
    }

    public void setRetain3DayRate(String retain3DayRate) {
        this.retain3DayRate = retain3DayRate;
    }

    public String getRetain7DayRate() {
        return retain7DayRate;
    }

    public void setRetain7DayRate(String retain7DayRate) {
        this.retain7DayRate = retain7DayRate;
    }

    @Override
    public String toString() {
        // The rate strings are wrapped in quotes, so a rate that was never set prints as 'null'.
        return "RetainRate{" +
                "date='" + date + '\'' +
                ", userCount=" + userCount +
                ", retain1DayRate='" + retain1DayRate + '\'' +
                ", retain2DayRate='" + retain2DayRate + '\'' +
                ", retain3DayRate='" + retain3DayRate + '\'' +
                ", retain7DayRate='" + retain7DayRate + '\'' +
                '}';
    }
}
