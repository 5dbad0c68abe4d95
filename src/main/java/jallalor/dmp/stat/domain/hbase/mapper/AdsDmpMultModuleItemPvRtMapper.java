/*
 * Holds the real-time event totals for a date: pv, uv, click and click users, mapped by @HTable
 * and @Column onto family T of hbase_ads_dmp_event_stat_rt_1d. Its fields, factory and toJSON
 * output match AdsDmpMultModuleItemPvMapper key for key, so both render to the same JSON shape.
 * The column bindings differ, though: the click qualifier is click rather than clk, and the
 * encodings are swapped.
 */
package jallalor.dmp.stat.domain.hbase.mapper;

import com.alibaba.fastjson.JSONObject;

import ssy.dmp.cruiser.annotation.Column;
import ssy.dmp.cruiser.annotation.HTable;
import ssy.dmp.cruiser.enumeration.Encode;

/**
 * 实时行为统计数量汇总
 *  ads_dmp_event_stat_rt_1d
 */
@HTable(tableName = "hbase_ads_dmp_event_stat_rt_1d")
public class AdsDmpMultModuleItemPvRtMapper {

    /**
     * Here stat_date uses Encode.String and each count column uses Encode.None, the reverse of the
     * daily multi-module record.
     */
    @Column(columnFamily = "T", qualifier = "stat_date", encode = Encode.String)
    private String date;

    @Column(columnFamily = "T", qualifier = "pv", encode = Encode.None)
    private long pv;

    @Column(columnFamily = "T", qualifier = "uv", encode = Encode.None)
    private long uv;

    @Column(columnFamily = "T", qualifier = "click", encode = Encode.None)
    private long click;

    @Column(columnFamily = "T", qualifier = "clk_uv", encode = Encode.None)
    private long clickUsers;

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

    /**
     * Argument order is date, pv, uv, click, clickUsers, matching the order in which
     * createDefaultDomain passes its zeros.
     */
    public AdsDmpMultModuleItemPvRtMapper(String date, long pv, long uv, long click, long clickUsers) {
        this.date = date;
        this.pv = pv;
        this.uv = uv;
        this.click = click;
        this.clickUsers = clickUsers;
    }

    /**
     * Leaves date null and all four counts at 0.
     */
    public AdsDmpMultModuleItemPvRtMapper() {
    }

    /**
     * Returns a record with the given date and all four counts at 0, so toJSON on it reports zeros
     * under every count key.
     */
    public static AdsDmpMultModuleItemPvRtMapper createDefaultDomain(String date){
        return new AdsDmpMultModuleItemPvRtMapper(date, 0, 0, 0, 0);
    }

    @Override
    public String toString() {
        return "AdsDmpMultModuleItemPvRtMapper{" +
                "date='" + date + '\'' +
                ", pv=" + pv +
                ", uv=" + uv +
                ", click=" + click +
                ", clickUsers=" + clickUsers +
                '}';
    }

    /**
     * pv is written as view_num and clickUsers as click_user; date, uv and click go out under
     * their field names.
     */
    public JSONObject toJSON(){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("date", date);
        jsonObject.put("view_num", pv);
        jsonObject.put("uv", uv);
        jsonObject.put("click", click);
        jsonObject.put("click_user", clickUsers);
        return jsonObject;
    }
}
