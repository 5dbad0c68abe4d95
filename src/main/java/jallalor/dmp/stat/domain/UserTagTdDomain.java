package jallalor.dmp.stat.domain;

/**
 * One tag of the user-profile snapshot: how many users carry it and their average score, for one
 * snapshot date and period ("all": every profile, "lm": updated last month).
 */
public class UserTagTdDomain {

    // 快照日期 yyyyMMdd
    private String statDate;

    // 周期: all 或 lm
    private String period;

    // 标签id
    private String tagId;

    // 标签名称
    private String tagName;

    // 用户数
    private long uv;

    // 平均得分, rounded to six decimals
    private double avgScore;

    public String getStatDate() {
        return statDate;
    }

    public void setStatDate(String statDate) {
        this.statDate = statDate;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public long getUv() {
        return uv;
    }

    public void setUv(long uv) {
        this.uv = uv;
    }

    public double getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(double avgScore) {
        this.avgScore = avgScore;
    }
}
