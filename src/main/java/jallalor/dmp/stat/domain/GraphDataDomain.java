package jallalor.dmp.stat.domain;

/**
 * Realtime counts of one period (a day or one hour of it): views, clicks and the click rate.
 */
public class GraphDataDomain {

    // 时间: yyyyMMdd for a day total, yyyyMMddHH for one hour
    private String time;

    // 展示数
    private long view;

    // 点击数
    private long click;

    // 点击率, preformatted, e.g. "42.86%"
    private String clickRate;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getView() {
        return view;
    }

    public void setView(long view) {
        this.view = view;
    }

    public long getClick() {
        return click;
    }

    public void setClick(long click) {
        this.click = click;
    }

    public String getClickRate() {
        return clickRate;
    }

    public void setClickRate(String clickRate) {
        this.clickRate = clickRate;
    }
}
