/*
 * Mutable bucket of a start-distribution table holding a type label, a count and a duty string,
 * where the count can be set outright or accumulated.
 */
package jallalor.dmp.stat.domain;

public class AppStartNumberDistribute {

    private String startType;
    private long startNumber;
    private String duty;

    public String getStartType() {
        return startType;
    }

    public void setStartType(String startType) {
        this.startType = startType;
    }

    public long getStartNumber() {
        return startNumber;
    }

    public void setStartNumber(long startNumber) {
        this.startNumber = startNumber;
    }

    /**
     * Adds to the count instead of replacing it, so calls with 3 and then 4 on a fresh object
     * leave 7.
     */
    public void addStartNumber(long startNumber){
        this.startNumber +=startNumber;
    }

    public String getDuty() {
        return duty;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }
}
