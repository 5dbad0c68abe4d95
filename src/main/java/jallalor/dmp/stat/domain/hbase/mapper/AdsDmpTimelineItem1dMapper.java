/*
 * Holds one sub-module's daily operating totals: pv, uv, clicks and click users, bound by @Column
 * to family T of hbase_ads_dmp_timeline_item_1d. It also keeps a click-rate string that has no
 * column binding. build derives that rate from clicks over pv through NumberKit.percent and passes
 * everything to the full constructor. convertToJSON writes the record out with keys equal to the
 * column qualifiers, plus clk_rate.
 */
package jallalor.dmp.stat.domain.hbase.mapper;

import com.alibaba.fastjson.JSONObject;

import ssy.dmp.cruiser.annotation.Column;
import ssy.dmp.cruiser.annotation.HTable;
import ssy.dmp.cruiser.enumeration.Encode;

import jallalor.dmp.util.NumberKit;

/**
 * 各子模块运营数据汇总
 *  ads_dmp_timeline_item_1d
 */
@HTable(tableName = "hbase_ads_dmp_timeline_item_1d")
public class AdsDmpTimelineItem1dMapper {

    /**
     * The date column uses Encode.None, while the four count columns here use Encode.String.
     */
    @Column(columnFamily = "T", qualifier = "stat_date", encode = Encode.None)
    private String date;

    @Column(columnFamily = "T", qualifier = "pv", encode = Encode.String)
    private long pv;

    @Column(columnFamily = "T", qualifier = "uv", encode = Encode.String)
    private long uv;

    @Column(columnFamily = "T", qualifier = "clk", encode = Encode.String)
    private long click;

    @Column(columnFamily = "T", qualifier = "clk_uv", encode = Encode.String)
    private long clickUsers;

    /**
     * Not mapped to any column; records made with the no-arg constructor keep "0.0%" until
     * setClkRate, while the full constructor and build overwrite it.
     */
    private String clkRate = "0.0%";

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

    public String getClkRate() {
        return clkRate;
    }

    public void setClkRate(String clkRate) {
        this.clkRate = clkRate;
    }

    public AdsDmpTimelineItem1dMapper(String date, long pv, long uv, long click, long clickUsers, String clkRate) {
        this.date = date;
        this.pv = pv;
        this.uv = uv;
        this.click = click;
        this.clickUsers = clickUsers;
        this.clkRate = clkRate;
    }

    public AdsDmpTimelineItem1dMapper() {
    }

    /**
     * Computes clkRate as NumberKit.percent(clk, pv), with clicks as the numerator and pv as the
     * denominator. setPv and setClick leave the stored rate unchanged afterwards, so it reflects
     * the counts as they were at build time.
     */
    public static AdsDmpTimelineItem1dMapper build(String date, long pv, long uv, long clk, long clkUv){
        return new AdsDmpTimelineItem1dMapper(date, pv, uv, clk, clkUv, NumberKit.percent(clk, pv));
    }

    @Override
    public String toString() {
        return "AdsDmpTimelineItem1dMapper{" +
                "date='" + date + '\'' +
                ", pv=" + pv +
                ", uv=" + uv +
                ", click=" + click +
                ", clickUsers=" + clickUsers +
                ", clkRate='" + clkRate + '\'' +
                '}';
    }

    /**
     * Unlike the other records' toJSON, these keys reuse the qualifiers pv, clk, uv and clk_uv,
     * and the rate goes out as clk_rate in whatever string form the field holds.
     */
    public JSONObject convertToJSON() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("date", date);
        jsonObject.put("pv", pv);
        jsonObject.put("clk", click);
        jsonObject.put("uv", uv);
        jsonObject.put("clk_uv", clickUsers);
        jsonObject.put("clk_rate", clkRate);
        return jsonObject;
    }
}
