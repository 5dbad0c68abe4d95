/*
 * Row type for one item's daily PV, UV, click and click-UV counts within a module, bound to an
 * HBase table through the cruiser annotations. The date and item id use Encode.None, and the four
 * counts use Encode.String. Rows come from the no-arg constructor plus setters, the full
 * constructor, or createDefaultDomain for an all-zero row.
 */
package jallalor.dmp.stat.domain.hbase.mapper;

import ssy.dmp.cruiser.annotation.Column;
import ssy.dmp.cruiser.annotation.HTable;
import ssy.dmp.cruiser.enumeration.Encode;

/**
 * Table name read by the cruiser mapping.
 */
@HTable(tableName = "hbase_ads_dmp_module_item_pv_1d")
public class AdsDmpModuleItemPvMapper {

    /**
     * Both key strings use Encode.None, while the counts below use Encode.String.
     */
    @Column(columnFamily = "T", qualifier = "stat_date", encode = Encode.None)
    private String date;        // 日期

    @Column(columnFamily = "T", qualifier = "item_id", encode = Encode.None)
    private String itemId;      // 广告ID

    @Column(columnFamily = "T", qualifier = "pv", encode = Encode.String)
    private long pv;            // PV数

    @Column(columnFamily = "T", qualifier = "uv", encode = Encode.String)
    private long uv;            // UV 数量

    @Column(columnFamily = "T", qualifier = "clk", encode = Encode.String)
    private long click;         // 点击数量

    @Column(columnFamily = "T", qualifier = "clk_uv", encode = Encode.String)
    private long clickUsers;    // 点击人数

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
     * The item id comes before the date here. AdsDmpModuleItemPvRtMapper's constructor takes the
     * date first, so code that builds both must not reuse one argument order.
     */
    public AdsDmpModuleItemPvMapper(String itemId,String date, long pv, long uv, long click, long clickUsers) {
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
    public AdsDmpModuleItemPvMapper() {
    }

    /**
     * The arguments pass straight through in the constructor's own id-then-date order and produce
     * a row with all four counts at zero.
     */
    public static AdsDmpModuleItemPvMapper createDefaultDomain(String id, String date ){
        return new AdsDmpModuleItemPvMapper(id, date, 0L, 0L, 0L, 0L);
    }

    /**
     * Field order matches the declaration, with the date printed before the item id.
     */
    @Override
    public String toString() {
        return "AdsDmpModuleItemPvMapper{" +
                "date='" + date + '\'' +
                ", itemId='" + itemId + '\'' +
                ", pv=" + pv +
                ", uv=" + uv +
                ", click=" + click +
                ", clickUsers=" + clickUsers +
                '}';
    }
}
