/*
 * Carries one day's multi-module pv, uv, click and click-user totals. Each field is bound through
 * @HTable and @Column to a qualifier in column family T of hbase_ads_dmp_mult_module_item_pv_1d. A
 * record is filled either by the setters or by the full constructor, and createDefaultDomain gives
 * an all-zero record for a date. toJSON renders the record under output keys that in part differ
 * from the column qualifiers.
 */
package jallalor.dmp.stat.domain.hbase.mapper;

import com.alibaba.fastjson.JSONObject;

import ssy.dmp.cruiser.annotation.Column;
import ssy.dmp.cruiser.annotation.HTable;
import ssy.dmp.cruiser.enumeration.Encode;

/**
 * 带资讯多模块pv,click,uv汇总
 *  ads_dmp_mult_module_item_pv_1d
 */
@HTable(tableName = "hbase_ads_dmp_mult_module_item_pv_1d")
public class AdsDmpMultModuleItemPvMapper {

    /**
     * Only the date column uses Encode.None; the four count columns in this class all use
     * Encode.String.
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
     * Leaves date null and every count at 0 until the setters run.
     */
    public AdsDmpMultModuleItemPvMapper() {
    }

    /**
     * Argument order is date, pv, uv, click, clickUsers, the same order createDefaultDomain passes
     * its zeros in.
     */
    public AdsDmpMultModuleItemPvMapper(String date, long pv, long uv, long click, long clickUsers) {
        this.date = date;
        this.pv = pv;
        this.uv = uv;
        this.click = click;
        this.clickUsers = clickUsers;
    }

    /**
     * Builds a record whose four counts are 0 for the given date; for a date d, toJSON on it gives
     * date d with view_num, uv, click and click_user all 0.
     */
    public static AdsDmpMultModuleItemPvMapper createDefaultDomain(String date){
        return new AdsDmpMultModuleItemPvMapper(date, 0, 0, 0, 0);
    }

    @Override
    public String toString() {
        return "AdsDmpMultModuleItemPvMapper{" +
                "date='" + date + '\'' +
                ", pv=" + pv +
                ", uv=" + uv +
                ", click=" + click +
                ", clickUsers=" + clickUsers +
                '}';
    }

    /**
     * Renames on output: pv goes out as view_num and clickUsers as click_user, while date, uv and
     * click keep their field names; each call builds a new JSONObject.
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
