/*
 * Carries one timeline card's daily totals for a date: its name and layout, plus view, click and
 * get-more counts with their user counts. Each of these is bound by @Column to a qualifier in
 * family T of hbase_ads_dmp_timeline_card_pv_1d. Values arrive through the setters or the
 * nine-argument constructor, and createDefaultDomain supplies a blank record for a date. toJSON
 * flattens the record into a JSONObject for output. Unlike the multi-module records, this class
 * also keeps the two get-more counters alongside the view and click counts.
 */
package jallalor.dmp.stat.domain.hbase.mapper;

import com.alibaba.fastjson.JSONObject;

import ssy.dmp.cruiser.annotation.Column;
import ssy.dmp.cruiser.annotation.HTable;
import ssy.dmp.cruiser.enumeration.Encode;

/**
 * 图文卡片资讯行为总数
 *  ads_dmp_timeline_card_pv_1d
 */
@HTable(tableName = "hbase_ads_dmp_timeline_card_pv_1d")
public class AdsDmpTimelineCardPv1dMapper {
    // 统计日期
    @Column(columnFamily = "T", qualifier = "stat_date", encode = Encode.String)
    private String date;

    // 图文名称
    @Column(columnFamily = "T", qualifier = "name", encode = Encode.String)
    private String name;

    // 图文所处版面
    @Column(columnFamily = "T", qualifier = "layout", encode = Encode.String)
    private String layout;

    // 图文浏览用户数, uv
    @Column(columnFamily = "T", qualifier = "uv", encode = Encode.String)
    private long uv;

    // 图文浏览次数, view_num
    @Column(columnFamily = "T", qualifier = "pv", encode = Encode.String)
    private long pv;

    // 全文点击次数
    @Column(columnFamily = "T", qualifier = "clk", encode = Encode.String)
    private long click;

    // 点击全文用户数
    @Column(columnFamily = "T", qualifier = "clk_uv", encode = Encode.String)
    private long clickUser;

    // 加载更多点击次数, get_more
    @Column(columnFamily = "T", qualifier = "get_more", encode = Encode.String)
    private long more;

    // 点击加载更多用户数, get_more_uv
    @Column(columnFamily = "T", qualifier = "get_more_uv", encode = Encode.String)
    private long moreUser;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLayout() {
        return layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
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

    public long getMore() {
        return more;
    }

    public void setMore(long more) {
        this.more = more;
    }

    public long getMoreUser() {
        return moreUser;
    }

    public void setMoreUser(long moreUser) {
        this.moreUser = moreUser;
    }

    /**
     * Takes uv before pv, the order in which the fields are declared, so callers passing counts by
     * position must keep uv fourth and pv fifth; toJSON writes the two the other way round.
     */
    public AdsDmpTimelineCardPv1dMapper(String date, String name, String layout, long uv, long pv, long click, long clickUser, long more, long moreUser) {
        this.date = date;
        this.name = name;
        this.layout = layout;
        this.uv = uv;
        this.pv = pv;
        this.click = click;
        this.clickUser = clickUser;
        this.more = more;
        this.moreUser = moreUser;
    }

    /**
     * Leaves date, name and layout null and every count at 0, whereas createDefaultDomain sets
     * name and layout to empty strings.
     */
    public AdsDmpTimelineCardPv1dMapper() {
    }

    /**
     * Name and layout become empty strings rather than null. toJSON on this record therefore gives
     * the given date, empty text for name and layout, and 0 under view_num, uv, click, click_user,
     * get_more and get_more_uv.
     */
    public static AdsDmpTimelineCardPv1dMapper createDefaultDomain(String date){
        return new AdsDmpTimelineCardPv1dMapper(date, "", "", 0, 0, 0, 0, 0, 0);
    }

    @Override
    public String toString() {
        return "AdsDmpTimelineCardPv1dMapper{" +
                "date='" + date + '\'' +
                ", name='" + name + '\'' +
                ", layout='" + layout + '\'' +
                ", uv=" + uv +
                ", pv=" + pv +
                ", click=" + click +
                ", clickUser=" + clickUser +
                ", more=" + more +
                ", moreUser=" + moreUser +
                '}';
    }

    /**
     * Keys follow the output names rather than the fields: pv becomes view_num and clickUser
     * becomes click_user, while more and moreUser go out under their column qualifiers, get_more
     * and get_more_uv.
     */
    public JSONObject toJSON(){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("date", date);
        jsonObject.put("name", name);
        jsonObject.put("layout", layout);
        jsonObject.put("view_num", pv);
        jsonObject.put("uv", uv);
        jsonObject.put("click", click);
        jsonObject.put("click_user", clickUser);
        jsonObject.put("get_more", more);
        jsonObject.put("get_more_uv", moreUser);

        return jsonObject;
    }

}
