package jallalor.dmp.stat.domain.hbase.mapper;

import com.alibaba.fastjson.JSONObject;

import ssy.dmp.cruiser.annotation.Column;
import ssy.dmp.cruiser.annotation.HTable;
import ssy.dmp.cruiser.enumeration.Encode;

/**
 * 资讯在模块内的累计pv与点击数
 *  ads_log_item_pv_nd
 * Row key: first 4 characters of md5(id), "_", module, "_", id. Counters are stored as text, like
 * the other daily tables, with clicks under clk.
 */
@HTable(tableName = "hbase_ads_log_item_pv_nd")
public class AdsLogItemPvNdMapper {

    /**
     * Not stored in the row: the DAO sets it from the requested id.
     */
    private int id;

    @Column(columnFamily = "T", qualifier = "pv", encode = Encode.String)
    private long pv;

    @Column(columnFamily = "T", qualifier = "clk", encode = Encode.String)
    private long click;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    @Override
    public String toString() {
        return "AdsLogItemPvNdMapper{" +
                "id=" + id +
                ", pv=" + pv +
                ", click=" + click +
                '}';
    }

    /**
     * pv goes out as view_num, as in the module mappers.
     */
    public JSONObject toJSON(){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        jsonObject.put("view_num", pv);
        jsonObject.put("click", click);
        return jsonObject;
    }
}
