/*
 * Holds the daily timeline totals for a date: uv, pv, clicks and click users, each mapped by
 * @Column to family T of hbase_ads_dmp_timeline_pv_1d. Getters, setters and toString are its only
 * behaviour.
 */
package jallalor.dmp.stat.domain.hbase.mapper;

import ssy.dmp.cruiser.annotation.Column;
import ssy.dmp.cruiser.annotation.HTable;
import ssy.dmp.cruiser.enumeration.Encode;

@HTable(tableName = "hbase_ads_dmp_timeline_pv_1d")
public class AdsDmpTimelinePv1dMapper {

    @Column(columnFamily = "T", qualifier = "stat_date", encode = Encode.String)
    private String date;

    @Column(columnFamily = "T", qualifier = "uv", encode = Encode.String)
    private long uv;

    @Column(columnFamily = "T", qualifier = "pv", encode = Encode.String)
    private long pv;

    @Column(columnFamily = "T", qualifier = "clk", encode = Encode.String)
    private long click;

    @Column(columnFamily = "T", qualifier = "clk_uv", encode = Encode.String)
    private long clickUser;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getUv() {
        return uv;
    }

    public void setUv(long uv) {
        this.uv = uv;
    }

    public long getPv() {
        return pv;
    }

    public void setPv(long pv) {
        this.pv = pv;
    }

    public long getClick() {
        return click;
    }

    public void setClick(long click) {
        this.click = click;
    }

    public long getClickUser() {
        return clickUser;
    }

    public void setClickUser(long clickUser) {
        this.clickUser = clickUser;
    }

    /**
     * Takes uv before pv, whereas the multi-module constructors take pv first; callers passing
     * positional arguments that follow the other order would swap the two counts.
     */
    public AdsDmpTimelinePv1dMapper(String date, long uv, long pv, long click, long clickUser) {
        this.date = date;
        this.uv = uv;
        this.pv = pv;
        this.click = click;
        this.clickUser = clickUser;
    }

    /**
     * Leaves date null and the four counts at 0; this class has no zero-filled factory and no JSON
     * conversion, so its values come only from the setters or the full constructor.
     */
    public AdsDmpTimelinePv1dMapper() {
    }

    @Override
    public String toString() {
        return "AdsDmpTimelinePv1dMapper{" +
                "date='" + date + '\'' +
                ", uv=" + uv +
                ", pv=" + pv +
                ", click=" + click +
                ", clickUser=" + clickUser +
                '}';
    }
}
