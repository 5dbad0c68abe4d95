/*
 * Mutable record of an upgrade row: a date, an app key, a rank, previous and current version
 * strings and a user count. Both constructors set only the date, so the other fields stay null or
 * 0 until their setters run, and toString prints every field for logs.
 */
package jallalor.dmp.stat.domain;

public class AppUpgradeDomain {

    private String upgradeDate;
    private String appKey;
    /**
     * Rank is stored as given; nothing here orders or checks it.
     */
    private int rank;
    private String previousVersion;
    private String currentVersion;
    private long userCount;

    /**
     * Delegates with a null date so both constructors share one path.
     */
    public AppUpgradeDomain() {
        this(null);
    }

    public AppUpgradeDomain(String upgradeDate) {
        this.upgradeDate = upgradeDate;
    }

    public String getUpgradeDate() {
        return upgradeDate;
    }

    public void setUpgradeDate(String upgradeDate) {
        this.upgradeDate = upgradeDate;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getPreviousVersion() {
        return previousVersion;
    }

    public void setPreviousVersion(String previousVersion) {
        this.previousVersion = previousVersion;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public long getUserCount() {
        return userCount;
    }

    public void setUserCount(long userCount) {
        this.userCount = userCount;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and a null field prints as 'null', so it
        // reads the same as the text null.
        final StringBuilder sb = new StringBuilder("AppUpgradeDomain{");
        sb.append("upgradeDate='").append(upgradeDate).append('\'');
        sb.append(", appKey='").append(appKey).append('\'');
        sb.append(", rank=").append(rank);
        sb.append(", previousVersion='").append(previousVersion).append('\'');
        sb.append(", currentVersion='").append(currentVersion).append('\'');
        sb.append(", userCount=").append(userCount);
        sb.append('}');
        return sb.toString();
    }
}
