/*
 * Holds one date's screensaver figures: pv and uv, play count, play uv, total play time, and two
 * averages. All of these values are set from outside, because the class computes none of them.
 * toJSON exports the values under its own snake_case keys through the Dubbo JSONObject.
 */
package jallalor.dmp.stat.domain;

import com.alibaba.dubbo.common.json.JSONObject;

public class ScreenSaverOverview{

    private String date;

    private long pv;
    private long uv;
    private long playTimes;
    private long playUv;
    private long playTimeTotal;
    /**
     * Stored only. Nothing in this class derives these two averages from playTimeTotal, playTimes
     * or playUv, or keeps them in step with those fields.
     */
    private double playTimePerClick;
    private double playTimePerUser;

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

    public long getPlayTimeTotal() {
        return playTimeTotal;
    }

    public void setPlayTimeTotal(long playTimeTotal) {
        this.playTimeTotal = playTimeTotal;
    }

    public double getPlayTimePerClick() {
        return playTimePerClick;
    }

    public void setPlayTimePerClick(double playTimePerClick) {
        this.playTimePerClick = playTimePerClick;
    }

    public double getPlayTimePerUser() {
        return playTimePerUser;
    }

    public void setPlayTimePerUser(double playTimePerUser) {
        this.playTimePerUser = playTimePerUser;
    }

    public long getPlayTimes() {
        return playTimes;
    }

    public void setPlayTimes(long playTimes) {
        this.playTimes = playTimes;
    }

    public long getPlayUv() {
        return playUv;
    }

    public void setPlayUv(long playUv) {
        this.playUv = playUv;
    }

    /**
     * Builds a new JSONObject on each call. The keys are snake_case, for example play_times and
     * play_time_per_user, and they differ from the field names, so anything reading this JSON must
     * use these keys. The date goes in unchanged and may be null.
     */
    public JSONObject toJSON(){
        JSONObject json = new JSONObject();
        json.put("date", date);
        json.put("pv", pv);
        json.put("uv", uv);
        json.put("play_times", playTimes);
        json.put("play_uv", playUv);
        json.put("play_time_total", playTimeTotal);
        json.put("play_time_per_click", playTimePerClick);
        json.put("play_time_per_user", playTimePerUser);

        return json;
    }

    @Override
    public String toString() {
        return "ScreenSaverOverview{" +
                "date='" + date + '\'' +
                ", pv=" + pv +
                ", uv=" + uv +
                ", playTimes=" + playTimes +
                ", playUv=" + playUv +
                ", playTimeTotal=" + playTimeTotal +
                ", playTimePerClick=" + playTimePerClick +
                ", playTimePerUser=" + playTimePerUser +
                '}';
    }
}
