/*
 * Row type for one item's real-time PV, UV, click and click-UV counts within a module, bound to an
 * HBase table through the cruiser annotations. The encodings are the reverse of the daily item
 * table: the strings use Encode.String and the counts use Encode.None. Two qualifiers also differ
 * from the daily table, id instead of item_id and click instead of clk. Rows come from setters,
 * the full constructor, or createDefaultDomain.
 */
package jallalor.dmp.stat.domain.hbase.mapper;

import ssy.dmp.cruiser.annotation.Column;
import ssy.dmp.cruiser.annotation.HTable;
import ssy.dmp.cruiser.enumeration.Encode;

/**
 * Table name read by the cruiser mapping.
 */
@HTable(tableName = "hbase_ads_dmp_module_item_pv_rt")
public class AdsDmpModuleItemPvRtMapper {

    @Column(columnFamily = "T", qualifier = "stat_date", encode = Encode.String)
    private String date;          // 日期

    /**
     * The item id is read from qualifier id, not item_id.
     */
    @Column(columnFamily = "T", qualifier = "id", encode = Encode.String)
    private String itemId;          // 广告列表ID

    /**
     * Counts here use Encode.None, unlike the daily tables, which store them with Encode.String.
     */
    @Column(columnFamily = "T", qualifier = "pv", encode = Encode.None)
    private long pv;                // pv 数量

    @Column(columnFamily = "T", qualifier = "uv", encode = Encode.None)
    private long uv;                // uv 数量

    /**
     * The qualifier is click, whereas the daily item table uses clk.
     */
    @Column(columnFamily = "T", qualifier = "click", encode = Encode.None)
    private long click;             // 点击

    @Column(columnFamily = "T", qualifier = "clk_uv", encode = Encode.None)
    private long clickUsers;        // 点击人数

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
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
     * The date comes first, the reverse of AdsDmpModuleItemPvMapper's constructor.
     */
    public AdsDmpModuleItemPvRtMapper(String date, String itemId, long pv, long uv, long click, long clickUsers) {
        this.date = date;
        this.itemId = itemId;
        this.pv = pv;
        this.uv = uv;
        this.click = click;
        this.clickUsers = clickUsers;
    }

    /**
     * Leaves both strings null and all counts at 0.
     */
    public AdsDmpModuleItemPvRtMapper() {
    }

    /**
     * Takes id before date, like the daily mapper's factory, then swaps them into this
     * constructor's date-first order. For example, createDefaultDomain("42", d) gives itemId "42",
     * date d and all counts zero.
     */
    public static AdsDmpModuleItemPvRtMapper createDefaultDomain(String id, String date ){
        return new AdsDmpModuleItemPvRtMapper(date, id, 0L, 0L, 0L, 0L);
    }

    @Override
    public String toString() {
        return "AdsDmpModuleItemPvRtMapper{" +
                "date='" + date + '\'' +
                ", itemId='" + itemId + '\'' +
                ", pv=" + pv +
                ", uv=" + uv +
                ", click=" + click +
                ", clickUsers=" + clickUsers +
                '}';
    }
}
