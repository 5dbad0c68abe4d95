/*
 * Holds the view and click totals for one date and turns them into a fastjson JSONObject.
 */
package jallalor.dmp.stat.domain;

import com.alibaba.fastjson.JSONObject;

public class MultModulesItemResultDomain {

    private String date;
    private long viewNum;
    private long click;


    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getViewNum() {
        return viewNum;
    }

    public void setViewNum(long viewNum) {
        this.viewNum = viewNum;
    }

    public long getClick() {
        return click;
    }

    public void setClick(long click) {
        this.click = click;
    }

    /**
     * Leaves date null and both counts at 0.
     */
    public MultModulesItemResultDomain() {
    }

    public MultModulesItemResultDomain(String date, long viewNum, long click) {
        this.date = date;
        this.viewNum = viewNum;
        this.click = click;
    }

    /**
     * Gives a zero-count entry for a date, the same as calling the three-argument constructor with
     * 0 and 0.
     */
    public static MultModulesItemResultDomain createDefault(String date) {
        return new MultModulesItemResultDomain(date, 0, 0);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ItemFrame{");
        sb.append(", date='").append(date).append('\'');
        sb.append(", viewNum=").append(viewNum);
        sb.append(", click=").append(click);
        sb.append('}');
        return sb.toString();
    }

    /**
     * The JSON keys are date, view_num and click; view_num differs from the field name viewNum, so
     * readers of the JSON must use the snake-case key. A new object is built on each call.
     */
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        json.put("date", date);
        json.put("view_num", viewNum);
        json.put("click", click);
        return json;
    }
}
