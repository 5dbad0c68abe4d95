/*
 * Holds user-profile totals: average device count, average score, tag count, profile count and uv,
 * bound by @Column to family T of hbase_ads_dmp_user_profile_total_td. It also carries two more
 * doubles that have no column binding and are set only through their setters. Unlike the other
 * records, it has no date field.
 */
package jallalor.dmp.stat.domain.hbase.mapper;

import ssy.dmp.cruiser.annotation.Column;
import ssy.dmp.cruiser.annotation.HTable;
import ssy.dmp.cruiser.enumeration.Encode;

@HTable(tableName = "hbase_ads_dmp_user_profile_total_td")
public class AdsDmpUserProfileTotalTdMapper {

    /**
     * The two averages are doubles, yet their columns use the same Encode.String setting as the
     * long counts.
     */
    @Column(columnFamily = "T", qualifier = "avg_dev_cnt", encode = Encode.String)
    private double avgDevCount;

    @Column(columnFamily = "T", qualifier = "avg_score", encode = Encode.String)
    private double avgScore;

    @Column(columnFamily = "T", qualifier = "tag_cnt", encode = Encode.String)
    private long tagCount;

    @Column(columnFamily = "T", qualifier = "user_profile_cnt", encode = Encode.String)
    private long uProfileCount;

    @Column(columnFamily = "T", qualifier = "uv", encode = Encode.String)
    private long uv;

    private double avgTagCount;

    /**
     * Likewise unmapped, and 0.0 until setLmTagUpdate runs.
     */
    private double lmTagUpdate;

    public double getAvgDevCount() {
        return avgDevCount;
    }

    public void setAvgDevCount(double avgDevCount) {
        this.avgDevCount = avgDevCount;
    }

    public double getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(double avgScore) {
        this.avgScore = avgScore;
    }

    public long getTagCount() {
        return tagCount;
    }

    public void setTagCount(long tagCount) {
        this.tagCount = tagCount;
    }

    /**
     * The accessor pair keeps the field's lowercase u, as getuProfileCount and setuProfileCount,
     * so any bean-style lookup of this property goes by the name uProfileCount.
     */
    public long getuProfileCount() {
        return uProfileCount;
    }

    public void setuProfileCount(long uProfileCount) {
        this.uProfileCount = uProfileCount;
    }

    public long getUv() {
        return uv;
    }

    public void setUv(long uv) {
        this.uv = uv;
    }

    public double getAvgTagCount() {
        return avgTagCount;
    }

    public void setAvgTagCount(double avgTagCount) {
        this.avgTagCount = avgTagCount;
    }

    public double getLmTagUpdate() {
        return lmTagUpdate;
    }

    public void setLmTagUpdate(double lmTagUpdate) {
        this.lmTagUpdate = lmTagUpdate;
    }

    @Override
    public String toString() {
        return "AdsDmpUserProfileTotalTdMapper{" +
                "avgDevCount=" + avgDevCount +
                ", avgScore=" + avgScore +
                ", tagCount=" + tagCount +
                ", uProfileCount=" + uProfileCount +
                ", uv=" + uv +
                ", avgTagCount=" + avgTagCount +
                ", lmTagUpdate=" + lmTagUpdate +
                '}';
    }
}
