/*
 * Holds one date's total starts, user count and average starts per user. The three-argument
 * constructor computes the average through avg, but each setter changes only its own field, so
 * changing the sum or user count later leaves avgStartNumber as it was until setAvgStartNumber is
 * called.
 */
package jallalor.dmp.stat.domain;

import java.math.BigDecimal;

public class AppStartNumberOverview {

    private String date;
    private long startNumberSum;
    private long startUserCount;
    private double avgStartNumber;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getStartNumberSum() {
        return startNumberSum;
    }

    public void setStartNumberSum(long startNumberSum) {
        this.startNumberSum = startNumberSum;
    }

    public long getStartUserCount() {
        return startUserCount;
    }

    public void setStartUserCount(long startUserCount) {
        this.startUserCount = startUserCount;
    }

    public double getAvgStartNumber() {
        return avgStartNumber;
    }

    public void setAvgStartNumber(double avgStartNumber) {
        this.avgStartNumber = avgStartNumber;
    }

    /**
     * Leaves date null and every number 0, and avg is not run.
     */
    public AppStartNumberOverview() {

    }

    /**
     * Starts a date with zero sum and zero users, which avg turns into an average of 0.
     */
    public AppStartNumberOverview(String date) {
        this(date, 0, 0);
    }

    public AppStartNumberOverview(String date, long startNumberSum, long startUserCount) {
        this.date = date;
        this.startNumberSum = startNumberSum;
        this.startUserCount = startUserCount;
        this.avgStartNumber = avg(startNumberSum, startUserCount);
    }

    /**
     * Returns sum divided by users, rounded to 4 decimals half up. Returns 0 when either input is
     * 0, which avoids dividing by zero. Example: 10 starts by 3 users gives 3.3333, and 2 by 3
     * gives 0.6667.
     */
    public static double avg(long startNumberSum, long startUserCount) {
        if (startNumberSum != 0 && startUserCount != 0) {
            // Multiplying by 1.0 makes the division floating-point; plain long division would turn
            // 10 by 3 into 3.
            double value = (startNumberSum * 1.0) / startUserCount;
            // A BigDecimal built from a double keeps the double's exact binary value, and setScale
            // rounds that value.
            BigDecimal b = new BigDecimal(value);
            return b.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
        return 0;
    }
}
