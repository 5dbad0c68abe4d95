/*
 * Row type for one day of an ad position's PV, UV, click, click-UV and app start counts, bound to
 * an HBase table in column family T through the cruiser annotations. The stat date column uses
 * Encode.None, while the five counts use Encode.String. clickRate and arrivalRate have no mapping.
 * They stay null on a plain instance, and only the dated factory fills them with a zero percent
 * string.
 */
package jallalor.dmp.stat.domain.hbase.mapper;

import ssy.dmp.cruiser.annotation.Column;
import ssy.dmp.cruiser.annotation.HTable;
import ssy.dmp.cruiser.enumeration.Encode;

import jallalor.dmp.util.NumberKit;

/**
 * Table name read by the cruiser mapping.
 */
@HTable(tableName = "hbase_ads_dmp_ad_pos_pv_1d")
public class AdPositionTrendMapper {

    /**
     * The date column is the only one here with Encode.None.
     */
    @Column(columnFamily = "T", qualifier = "stat_date", encode = Encode.None)
    private String date;            // 日期

    @Column(columnFamily = "T", qualifier = "pv", encode = Encode.String)
    private long pv;                // pv

    @Column(columnFamily = "T", qualifier = "uv", encode = Encode.String)
    private long uv;                // uv

    @Column(columnFamily = "T", qualifier = "clk", encode = Encode.String)
    private long click;             // 点击数量

    @Column(columnFamily = "T", qualifier = "clk_uv", encode = Encode.String)
    private long clickUsers;        // 点击人数

    /**
     * Start count is mapped like the other counts but printed in quotes by toString.
     */
    @Column(columnFamily = "T", qualifier = "start_cnt", encode = Encode.String)
    private long startCount;        // app start count

    /**
     * Neither rate is read from the table; callers compute and set them.
     */
    private String clickRate;           // 点击率
    private String arrivalRate;         // 触达率

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getPv() {
        return pv;
    }

    public void setPv(long pv) {
        this.pv = pv;
    }

    public long getUv() {
        return uv;
    }

    public void setUv(long uv) {
        this.uv = uv;
    }

    public long getClick() {
        return click;
    }

    public void setClick(long click) {
        this.click = click;
    }

    public long getClickUsers() {
        return clickUsers;
    }

    public void setClickUsers(long clickUsers) {
        this.clickUsers = clickUsers;
    }

    public String getClickRate() {
        return clickRate;
    }

    public void setClickRate(String clickRate) {
        this.clickRate = clickRate;
    }

    public String getArrivalRate() {
        return arrivalRate;
    }

    public void setArrivalRate(String arrivalRate) {
        this.arrivalRate = arrivalRate;
    }

    /**
     * A bare instance with a null date, zero counts and null rates.
     */
    public static AdPositionTrendMapper newInstance(){
        return new AdPositionTrendMapper();
    }

    public long getStartCount() {
        return startCount;
    }

    public void setStartCount(long startCount) {
        this.startCount = startCount;
    }

    /**
     * Zero-valued row for a day with no data, used by AdPositionTrendDataSet to fill gaps. Both
     * rates get NumberKit.percent(0L, 0L) so the row matches the defaults a caller would see for 0
     * out of 0.
     */
    public static AdPositionTrendMapper newInstance(String date) {
        AdPositionTrendMapper domain = AdPositionTrendMapper.newInstance();
        domain.setDate(date);
        domain.setClickRate(NumberKit.percent(0L, 0L));
        domain.setArrivalRate(NumberKit.percent(0L, 0L));

        return domain;
    }

    /**
     * Lists all eight fields, including the two unmapped rates.
     */
    @Override
    public String toString() {
        return "AdPositionTrendMapper{" +
                "date='" + date + '\'' +
                ", pv=" + pv +
                ", uv=" + uv +
                ", click=" + click +
                ", clickUsers=" + clickUsers +
                ", startCount='" + startCount + '\'' +
                ", clickRate='" + clickRate + '\'' +
                ", arrivalRate='" + arrivalRate + '\'' +
                '}';
    }
}
