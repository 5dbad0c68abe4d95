package jallalor.dmp.stat.domain;

import com.alibaba.fastjson.JSONObject;

/**
 * 信息流卡片留存: the users who clicked (or viewed) a card on one date, and how many of them did
 * so again 1, 7 and 30 days later.
 */
public class TimelineCardRetain {

    // 日期 yyyyMMdd
    private String date;

    // 卡片名称
    private String name;

    // 卡片样式
    private String layout;

    // 当日用户数
    private long users;

    // 次日留存用户数
    private long remind1DayUsers;

    // 七日留存用户数
    private long remind7DayUsers;

    // 30日留存用户数
    private long remind30DayUsers;

    public void setDate(String date) {
        this.date = date;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public void setUsers(long users) {
        this.users = users;
    }

    public void setRemind1DayUsers(long remind1DayUsers) {
        this.remind1DayUsers = remind1DayUsers;
    }

    public void setRemind7DayUsers(long remind7DayUsers) {
        this.remind7DayUsers = remind7DayUsers;
    }

    public void setRemind30DayUsers(long remind30DayUsers) {
        this.remind30DayUsers = remind30DayUsers;
    }

    /**
     * One day of /api/query/card/retain, with snake_case keys like the card query. A day without
     * data has only its date set: name and layout are null (left out when serialized) and the
     * counts are 0.
     */
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        json.put("date", date);
        json.put("name", name);
        json.put("layout", layout);
        json.put("users", users);
        json.put("remind_1day_users", remind1DayUsers);
        json.put("remind_7day_users", remind7DayUsers);
        json.put("remind_30day_users", remind30DayUsers);
        return json;
    }
}
