/*
 * ORMLite-mapped row of the daily_exercise_thumbup table recording likes on a watch's daily
 * exercise: which watch, which account acted, how many likes, and when. Fields are exposed through
 * plain getters and setters, and toString is built by hand rather than through JSONUtil.
 */
package com.brirevan.component.api.dailyexercise.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * <p>每日运动点赞记录</p>
 */
@DatabaseTable(tableName = "daily_exercise_thumbup")
public class DbThumbUp {

    /**
     * Generated by ORMLite on insert; null until the row is created.
     */
    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String watchId;
    @DatabaseField
    private String operatedAccountId;
    @DatabaseField
    private int thumbupCount;
    /**
     * Held as an int column, so it is limited to the 32-bit signed range.
     */
    @DatabaseField
    private int createTime;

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

    public int getThumbupCount() {
        return thumbupCount;
    }

    public void setThumbupCount(int thumbupCount) {
        this.thumbupCount = thumbupCount;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public String getOperatedAccountId() {
        return operatedAccountId;
    }

    public void setOperatedAccountId(String operatedAccountId) {
        this.operatedAccountId = operatedAccountId;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null value prints as 'null' and an
        // empty string stays visible as ''.
        return "DbThumbUp{" +
                "id=" + id +
                ", watchId='" + watchId + '\'' +
                ", operatedAccountId='" + operatedAccountId + '\'' +
                ", thumbupCount=" + thumbupCount +
                ", createTime=" + createTime +
                '}';
    }
}
