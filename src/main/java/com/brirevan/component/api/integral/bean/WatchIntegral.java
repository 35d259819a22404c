/*
 * ORMLite entity for the watch_integral table holding a cached snapshot of a watch's points, level
 * and sign-in state. Each row carries both watchId and mobileId, the two values IIntegralService's
 * database lookups take. Every column is a nullable wrapper or String, so a column that was never
 * set reads back as null.
 */
package com.brirevan.component.api.integral.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Code that queries this table depends on this table name, so renaming it points the entity at a
 * different table.
 */
@DatabaseTable(tableName = "watch_integral")
public class WatchIntegral {
    /**
     * ORMLite fills the id when the row is created; leave it null on new objects.
     */
    @DatabaseField(generatedId = true, unique = true)
    private Integer id;
    @DatabaseField
    private String watchId; // 手表的id
    @DatabaseField
    private String mobileId; // 家长的id
    @DatabaseField
    private Integer integral; // 手表积分
    @DatabaseField
    private Integer level; // 等级
    @DatabaseField
    private String levelTitle; // 等级标题
    @DatabaseField
    private Integer empirical; // 当前等级经验值（从该等级的起始经验值累积到当前经验值）
    @DatabaseField
    private Integer nextLevelExp;  // 升级到下一等级所需的经验值（积分）
    @DatabaseField
    private Integer continuousDays; // 连续签到天数
    @DatabaseField
    private Integer totalSignCount; // 累积签到天数
    @DatabaseField
    private Integer lastSignReward; // 上次签到获得的积分
    /**
     * Stored as text, not a date type, so comparisons on it are string comparisons of the stated
     * format.
     */
    @DatabaseField
    private String lastSignDate; // 上次签到的日期（格式为：YYYY-mm-dd）
    /**
     * Integer flag rather than boolean: 0 means not signed today, 1 means signed, and null means
     * never set.
     */
    @DatabaseField
    private Integer hasSigned; // 当天是否已经签到 0未 1已经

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
        // Lists every column, including nulls, for logging.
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
