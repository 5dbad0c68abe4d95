/*
 * Holds one item's daily log totals: pv, uv, clicks and click users, alongside card_id and
 * item_id, all bound by @Column to family T of hbase_dws_log_item_1d. It declares no constructor,
 * so instances start empty from the implicit no-argument constructor and are filled by the
 * setters. toString is its only output form.
 */
package jallalor.dmp.stat.domain.hbase.mapper;

import ssy.dmp.cruiser.annotation.Column;
import ssy.dmp.cruiser.annotation.HTable;
import ssy.dmp.cruiser.enumeration.Encode;

@HTable(tableName = "hbase_dws_log_item_1d")
public class DwsLogIterm1dMapper {

    @Column(columnFamily = "T", qualifier = "stat_date", encode = Encode.String)
    private String statDate;

    /**
     * card_id is held as a long while its column uses Encode.String, like the count columns.
     */
    @Column(columnFamily = "T", qualifier = "card_id", encode = Encode.String)
    private long cardId;

    /**
     * item_id follows the same pattern: a long field on an Encode.String column.
     */
    @Column(columnFamily = "T", qualifier = "item_id", encode = Encode.String)
    private long itemId;

    @Column(columnFamily = "T", qualifier = "pv", encode = Encode.String)
    private long pv;

    @Column(columnFamily = "T", qualifier = "uv", encode = Encode.String)
    private long uv;

    @Column(columnFamily = "T", qualifier = "clk", encode = Encode.String)
    private long clk;

    @Column(columnFamily = "T", qualifier = "clk_uv", encode = Encode.String)
    private long clkUv;

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public String getStatDate() {
        return statDate;
    }

    public void setStatDate(String statDate) {
        this.statDate = statDate;
    }

    public long getCardId() {
        return cardId;
    }

    public void setCardId(long cardId) {
        this.cardId = cardId;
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

    public long getClk() {
        return clk;
    }

    public void setClk(long clk) {
        this.clk = clk;
    }

    public long getClkUv() {
        return clkUv;
    }

    public void setClkUv(long clkUv) {
        this.clkUv = clkUv;
    }

    @Override
    public String toString() {
        // Builds the text with a StringBuilder and wraps only statDate in quotes, so a null date
        // prints as 'null' inside the quotes and every number prints bare.
        return new StringBuilder("DwsLogIterm1dMapper{")
                .append("statDate='").append(statDate).append('\'')
                .append(", cardId=").append(cardId)
                .append(", itemId=").append(itemId)
                .append(", pv=").append(pv)
                .append(", uv=").append(uv)
                .append(", clk=").append(clk)
                .append(", clkUv=").append(clkUv)
                .append('}')
                .toString();
    }
}
