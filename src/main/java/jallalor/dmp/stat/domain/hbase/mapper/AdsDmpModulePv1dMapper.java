/*
 * Row type for one module's daily PV, UV, click and click-user totals, with no item id, bound to
 * an HBase table in column family T through the cruiser annotations. All five columns use
 * Encode.String. Rows come from the no-arg constructor with setters or from the full constructor.
 */
package jallalor.dmp.stat.domain.hbase.mapper;

import ssy.dmp.cruiser.annotation.Column;
import ssy.dmp.cruiser.annotation.HTable;
import ssy.dmp.cruiser.enumeration.Encode;

/**
 * Table name read by the cruiser mapping.
 */
@HTable(tableName = "hbase_ads_dmp_module_pv_1d")
public class AdsDmpModulePv1dMapper {

    @Column(columnFamily = "T", qualifier = "stat_date", encode = Encode.String)
    private String date;          // 日期

    @Column(columnFamily = "T", qualifier = "uv", encode = Encode.String)
    private long uv;                // uv 数量

    @Column(columnFamily = "T", qualifier = "pv", encode = Encode.String)
    private long pv;                // pv 数量

    @Column(columnFamily = "T", qualifier = "clk", encode = Encode.String)
    private long click;             // 点击数量

    /**
     * The field and accessors use the singular clickUser, while the item mappers use clickUsers.
     */
    @Column(columnFamily = "T", qualifier = "clk_uv", encode = Encode.String)
    private long clickUser;         // 点击人数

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
     * Takes uv before pv, following the field order. The item mappers' constructors take pv first,
     * so positional arguments cannot be copied between them.
     */
    public AdsDmpModulePv1dMapper(String date, long uv, long pv, long click, long clickUser) {
        this.date = date;
        this.uv = uv;
        this.pv = pv;
        this.click = click;
        this.clickUser = clickUser;
    }

    /**
     * Leaves the date null and all counts at 0.
     */
    public AdsDmpModulePv1dMapper() {
    }

    /**
     * Prints fields in declaration order, uv before pv.
     */
    @Override
    public String toString() {
        return "AdsDmpModulePv1dMapper{" +
                "date='" + date + '\'' +
                ", uv=" + uv +
                ", pv=" + pv +
                ", click=" + click +
                ", clickUser=" + clickUser +
                '}';
    }
}
