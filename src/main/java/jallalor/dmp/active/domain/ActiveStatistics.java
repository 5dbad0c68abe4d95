/*
 * Holds one day's feedback counts: the day as a yyyyMMdd string, plus the total, success and
 * failure counts. Rows come from the statistics query, or are created empty for days with no data,
 * in which case every count stays 0.
 */
package jallalor.dmp.active.domain;

public class ActiveStatistics {
    /**
     * Day in yyyyMMdd form. It is the same string Statistics uses as its lookup key.
     */
    private String date;
    /**
     * The statistics query never sets this field, so it stays 0 in those rows.
     */
    private long companyId;
    private int feedbackCount;             //总回流数
    private int callbackSuccCount;         //回流成功数
    private int callbackFailCount;         //回流失败数

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public int getFeedbackCount() {
        return feedbackCount;
    }

    public void setFeedbackCount(int feedbackCount) {
        this.feedbackCount = feedbackCount;
    }

    public int getCallbackSuccCount() {
        return callbackSuccCount;
    }

    public void setCallbackSuccCount(int callbackSuccCount) {
        this.callbackSuccCount = callbackSuccCount;
    }

    public int getCallbackFailCount() {
        return callbackFailCount;
    }

    public void setCallbackFailCount(int callbackFailCount) {
        this.callbackFailCount = callbackFailCount;
    }

    @Override
    public String toString() {
        return "ActiveStatistics{" +
                "date='" + date + '\'' +
                ", companyId=" + companyId +
                ", feedbackCount=" + feedbackCount +
                ", callbackSuccCount=" + callbackSuccCount +
                ", callbackFailCount=" + callbackFailCount +
                '}';
    }
}
