/*
 * Maps one row of the watch_integral table through ORMLite, holding a watch's points balance,
 * level progress and daily sign-in state for one watch and phone pair. WatchIntegralDao reads and
 * updates these rows by the watchId and mobileId pair, so those two fields act as the row's
 * logical key alongside the generated id. The class is a plain holder: every field is nullable,
 * and the accessors only get and set.
 */
package com.brirevan.watch.dao.paradise;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Description :手表积分Model类
 *
 */
@DatabaseTable(tableName = "watch_integral")
public class WatchIntegral{
    /**
     * Surrogate key filled in by the database on insert; updates and lookups in WatchIntegralDao
     * match on watchId and mobileId instead, so new objects can leave it null.
     */
    @DatabaseField(generatedId = true, unique = true)
    private Integer id;

    @DatabaseField
    private String watchId;//手表ID

    @DatabaseField
    private String mobileId;//手机ID

    /**
     * Spendable points balance, kept apart from empirical, which only drives the level and is not
     * reduced by spending.
     */
    @DatabaseField
    private Integer integral;//可用积分

    @DatabaseField
    private Integer level;//等级

    @DatabaseField
    private String levelTitle;//等级名称

    @DatabaseField
    private Integer empirical;//用于计算等级的经验值

    /**
     * Stored as given rather than derived from empirical and level, so whoever writes the row must
     * keep the three consistent.
     */
    @DatabaseField
    private Integer nextLevelExp;//下次升级需要经验值

    @DatabaseField
    private Integer continuousDays;//连续签到天数

    @DatabaseField
    private Integer totalSignCount;//累积签到次数

    @DatabaseField
    private Integer lastSignReward;//上次签到的积分

    /**
     * Kept as a String, so any date comparison is up to the caller and depends on the format it
     * writes.
     */
    @DatabaseField
    private String lastSignDate;//上次签到时间

    /**
     * An Integer flag rather than a boolean, with 0 meaning not signed and 1 meaning signed; null
     * is also possible on a fresh object.
     */
    @DatabaseField
    private Integer hasSigned;//是否已签到（0:未签到，1:已签到）

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public Integer getIntegral() {
        return integral;
    }

    public void setIntegral(Integer integral) {
        this.integral = integral;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public String getLevelTitle() {
        return levelTitle;
    }

    public void setLevelTitle(String levelTitle) {
        this.levelTitle = levelTitle;
    }

    public Integer getEmpirical() {
        return empirical;
    }

    public void setEmpirical(Integer empirical) {
        this.empirical = empirical;
    }

    public Integer getNextLevelExp() {
        return nextLevelExp;
    }

    public void setNextLevelExp(Integer nextLevelExp) {
        this.nextLevelExp = nextLevelExp;
    }

    public Integer getContinuousDays() {
        return continuousDays;
    }

    public void setContinuousDays(Integer continuousDays) {
        this.continuousDays = continuousDays;
    }

    public Integer getTotalSignCount() {
        return totalSignCount;
    }

    public void setTotalSignCount(Integer totalSignCount) {
        this.totalSignCount = totalSignCount;
    }

    public Integer getLastSignReward() {
        return lastSignReward;
    }

    public void setLastSignReward(Integer lastSignReward) {
        this.lastSignReward = lastSignReward;
    }

    public String getLastSignDate() {
        return lastSignDate;
    }

    public void setLastSignDate(String lastSignDate) {
        this.lastSignDate = lastSignDate;
    }

    public Integer getHasSigned() {
        return hasSigned;
    }

    public void setHasSigned(Integer hasSigned) {
        this.hasSigned = hasSigned;
    }

    @Override
    public String toString() {
        // Debug text with every column; String fields are quoted and nulls print as "null".
        return "WatchIntegral{" +
                "id=" + id +
                ", watchId='" + watchId + '\'' +
                ", mobileId='" + mobileId + '\'' +
                ", integral=" + integral +
                ", level=" + level +
                ", levelTitle='" + levelTitle + '\'' +
                ", empirical=" + empirical +
                ", nextLevelExp=" + nextLevelExp +
                ", continuousDays=" + continuousDays +
                ", totalSignCount=" + totalSignCount +
                ", lastSignReward=" + lastSignReward +
                ", lastSignDate='" + lastSignDate + '\'' +
                ", hasSigned=" + hasSigned +
                '}';
    }
}
