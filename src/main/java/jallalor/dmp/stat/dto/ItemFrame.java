/*
 * A plain holder for one item's daily counters, filled either through the six-argument constructor
 * or, when no row exists, through createDefaultFrame, and then handed out by toJSON. The values
 * are copied as given: nothing here validates or derives them, so whatever a caller passes goes
 * straight into the JSON.
 */
package jallalor.dmp.stat.dto;

import com.alibaba.fastjson.JSONObject;

/**
 * One item's counts for one day: views, unique viewers, clicks and clicking users.
 */
public class ItemFrame {

    /**
     * Kept as a string and written to the JSON unchanged; the class never parses it.
     */
    private String id;
    /**
     * Written to the JSON as given; the class imposes no date format.
     */
    private String date;
    /**
     * The four counters are primitive longs, so a frame built with the no-argument constructor
     * starts with all of them at 0.
     */
    private long   viewNum;
    private long   uv;
    private long   click;
    private long   clickUser;

    /**
     * Leaves id and date null and every counter at 0, for callers that fill the frame through the
     * setters.
     */
    public ItemFrame () {
    }

    /**
     * The counters are taken in the order viewNum, uv, click, clickUser. All four are long, so the
     * compiler cannot catch two swapped arguments.
     */
    public ItemFrame ( String id, String date, long viewNum, long uv, long click, long clickUser ) {
        this.id        = id;
        this.date      = date;
        this.viewNum   = viewNum;
        this.uv        = uv;
        this.click     = click;
        this.clickUser = clickUser;
    }

    /**
     * All four counters at zero, for an id and date that have no stored row.
     */
    public static ItemFrame createDefaultFrame ( String id, String date ) {
        return new ItemFrame(id, date, 0, 0, 0, 0);
    }

    public String getId () {
        return id;
    }

    public void setId ( String id ) {
        this.id = id;
    }

    public String getDate () {
        return date;
    }

    public void setDate ( String date ) {
        this.date = date;
    }

    public long getViewNum () {
        return viewNum;
    }

    public void setViewNum ( long viewNum ) {
        this.viewNum = viewNum;
    }

    public long getUv () {
        return uv;
    }

    public void setUv ( long uv ) {
        this.uv = uv;
    }

    public long getClick () {
        return click;
    }

    public void setClick ( long click ) {
        this.click = click;
    }

    public long getClickUser () {
        return clickUser;
    }

    public void setClickUser ( long clickUser ) {
        this.clickUser = clickUser;
    }

    @Override
    public String toString () {
        return "ItemFrame{" +
                "id='" + id + '\'' +
                ", date='" + date + '\'' +
                ", viewNum=" + viewNum +
                ", uv=" + uv +
                ", click=" + click +
                ", clickUser=" + clickUser +
                '}';
    }

    /**
     * Same keys as the module mappers (view_num, click_user), plus the id.
     * ApplicationModuleItemService.getTotalCountArray reads these keys back.
     */
    public JSONObject toJSON () {
        // A null id or date is still put under its key. fastjson leaves null values out when
        // serializing by default, so such a key is missing from the output text.
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("date", date);
        json.put("view_num", viewNum);
        json.put("uv", uv);
        json.put("click", click);
        json.put("click_user", clickUser);
        return json;
    }
}
