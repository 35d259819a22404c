/*
 * ORMLite entity mapped to the running_coach_info table, holding a watch id, a level title and
 * three int totals. RunInfoDao inserts, reads, updates and deletes these rows, matching on watchId
 * rather than on the generated id, and every accessor is plain field access with no checks.
 */
package com.brirevan.watch.dao.runningcoach;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "running_coach_info")
public class DbRunInfo {

    /**
     * Boxed so it stays null until ORMLite inserts the row and writes the database-generated key
     * back into the object.
     */
    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String watchId;
    @DatabaseField
    private String levelTitle;
    /**
     * The three totals are primitive ints, so an object whose totals were never set stores 0
     * rather than NULL in these columns.
     */
    @DatabaseField
    private int totalDistance;
    @DatabaseField
    private int totalNums;
    @DatabaseField
    private int totalTime;

    /**
     * 主键id
     */
    public Integer getId() {
        return id;
    }

    public String getLevelTitle() {
        return levelTitle;
    }

    /**
     * 总跑量
     */
    public int getTotalDistance() {
        return totalDistance;
    }

    /**
     * 跑步次数
     */
    public int getTotalNums() {
        return totalNums;
    }

    /**
     * 总时间
     */
    public int getTotalTime() {
        return totalTime;
    }

    /**
     * 手表Id
     */
    public String getWatchId() {
        return watchId;
    }

    /**
     * 主键id
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public void setLevelTitle(String levelTitle) {
        this.levelTitle = levelTitle;
    }

    /**
     * 总跑量
     */
    public void setTotalDistance(int totalDistance) {
        this.totalDistance = totalDistance;
    }

    /**
     * 跑步次数
     */
    public void setTotalNums(int totalNums) {
        this.totalNums = totalNums;
    }

    /**
     * 总时间
     */
    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    /**
     * 手表Id
     */
    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    /**
     * Lists every mapped column, id first, with String values quoted so an unset one prints as
     * 'null'.
     */
    @Override
    public String toString() {
        return "DbRunInfo{" +
                "id=" + id +
                ", watchId='" + watchId + '\'' +
                ", levelTitle='" + levelTitle + '\'' +
                ", totalDistance=" + totalDistance +
                ", totalNums=" + totalNums +
                ", totalTime=" + totalTime +
                '}';
    }
}
