/*
 * Holds, for one date, how many new users there were and how many of them remained after 1, 2, 3
 * and 7 days. The counts are set one by one through the setters, and convertToRetainRate turns
 * them into a RetainRate that carries rates instead of counts. Nothing checks that a remaining
 * count stays at or below users.
 */
package jallalor.dmp.stat.domain;

import jallalor.dmp.util.NumberKit;

/**
 * 新用户留存率
 */
public class Retain {

    // 日期
    private String date;

    // 用户数
    private long users;

    // 1日后还剩余的用户数
    private long remind1DayUsers;

    // 2日后还剩余的用户数
    private long remind2DayUsers;

    // 3日后还剩余的用户数
    private long remind3DayUsers;

    // 7日后还剩余的用户数
    private long remind7DayUsers;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getUsers() {
        return users;
    }

    public void setUsers(long users) {
        this.users = users;
    }

    public long getRemind1DayUsers() {
        return remind1DayUsers;
    }

    public void setRemind1DayUsers(long remind1DayUsers) {
        this.remind1DayUsers = remind1DayUsers;
    }

    public long getRemind2DayUsers() {
        return remind2DayUsers;
    }

    public void setRemind2DayUsers(long remind2DayUsers) {
        this.remind2DayUsers = remind2DayUsers;
    }

    public long getRemind3DayUsers() {
        return remind3DayUsers;
    }

    public void setRemind3DayUsers(long remind3DayUsers) {
        this.remind3DayUsers = remind3DayUsers;
    }

    public long getRemind7DayUsers() {
        return remind7DayUsers;
    }

    public void setRemind7DayUsers(long remind7DayUsers) {
        this.remind7DayUsers = remind7DayUsers;
    }

    /**
     * Builds a fresh RetainRate on each call and leaves this object unchanged. The date and user
     * count are copied over as they are. Each of the four rates is the string that
     * NumberKit.percent returns for that day's remaining count, with users passed as the second
     * argument.
     */
    public RetainRate convertToRetainRate() {
        RetainRate retainRate = new RetainRate();
        retainRate.setDate(date);
        retainRate.setUserCount(users);
        retainRate.setRetain1DayRate(NumberKit.percent(remind1DayUsers, users));
        retainRate.setRetain2DayRate(NumberKit.percent(remind2DayUsers, users));
        retainRate.setRetain3DayRate(NumberKit.percent(remind3DayUsers, users));
        retainRate.setRetain7DayRate(NumberKit.percent(remind7DayUsers, users));
        return retainRate;
    }

    @Override
    public String toString() {
        // Prints the raw counts, not the rates that convertToRetainRate derives from them.
        return "Retain{" +
                "date='" + date + '\'' +
                ", users=" + users +
                ", remind1DayUsers=" + remind1DayUsers +
                ", remind2DayUsers=" + remind2DayUsers +
                ", remind3DayUsers=" + remind3DayUsers +
                ", remind7DayUsers=" + remind7DayUsers +
                '}';
    }
}
