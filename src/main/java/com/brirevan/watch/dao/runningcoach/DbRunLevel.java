/*
 * ORMLite entity for the running_coach_level table, keyed by a generated id and tagged with the
 * owning watch id. Its numeric columns are boxed Integers, so each can be stored as NULL when
 * unset, and runLevelList is held as a single String column.
 */
package com.brirevan.watch.dao.runningcoach;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "running_coach_level")
public class DbRunLevel {

    /**
     * Null until insertion, when ORMLite fills in the generated key.
     */
    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String watchId;

    /**
     * Boxed, so an unset level reads back as null rather than 0; callers unboxing it to int must
     * check first.
     */
    @DatabaseField
    private Integer level;
    @DatabaseField
    private String levelTitle;
    @DatabaseField
    private Integer nextLevelGap;
    @DatabaseField
    private String nextLevelTitle;

    /**
     * Kept as one text column; the class never parses or splits it, so any list structure inside
     * is up to whoever sets it.
     */
    @DatabaseField
    private String runLevelList;

    /**
     * 主键id
     */
    public Integer getId() {
        return id;
    }

    /**
     * 等级
     */
    public Integer getLevel() {
        return level;
    }

    /**
     * 等级称号
     */
    public String getLevelTitle() {
        return levelTitle;
    }

    /**
     * 下一级差距
     */
    public Integer getNextLevelGap() {
        return nextLevelGap;
    }

    /**
     * 下一级称号
     */
    public String getNextLevelTitle() {
        return nextLevelTitle;
    }

    public String getRunLevelList() {
        return runLevelList;
    }

    public String getWatchId() {
        return watchId;
    }

    /**
     * 主键id
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * 等级
     */
    public void setLevel(Integer level) {
        this.level = level;
    }

    /**
     * 等级称号
     */
    public void setLevelTitle(String levelTitle) {
        this.levelTitle = levelTitle;
    }

    /**
     * 下一级差距
     */
    public void setNextLevelGap(Integer nextLevelGap) {
        this.nextLevelGap = nextLevelGap;
    }

    /**
     * 下一级称号
     */
    public void setNextLevelTitle(String nextLevelTitle) {
        this.nextLevelTitle = nextLevelTitle;
    }

    public void setRunLevelList(String runLevelList) {
        this.runLevelList = runLevelList;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    /**
     * Prints all seven fields; String values are wrapped in quotes, so a null one shows as 'null'.
     */
    @Override
    public String toString() {
        return "DbRunLevel{" +
                "id=" + id +
                ", watchId='" + watchId + '\'' +
                ", level=" + level +
                ", levelTitle='" + levelTitle + '\'' +
                ", nextLevelGap=" + nextLevelGap +
                ", nextLevelTitle='" + nextLevelTitle + '\'' +
                ", runLevelList='" + runLevelList + '\'' +
                '}';
    }
}
