package com.brirevan.component.api.dailyexercise.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 每小时步数: a watch's steps per hour of a day (createDate), as JSON, kept in the database.
 */
@DatabaseTable(tableName = "daily_exercise_per_hour")
public class DbPerHourData implements Serializable {

    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String watchId;
    @DatabaseField
    private String createDate;
    @DatabaseField
    private long createTime;
    @DatabaseField
    private String perHoursData;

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

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getPerHoursData() {
        return perHoursData;
    }

    public void setPerHoursData(String perHoursData) {
        this.perHoursData = perHoursData;
    }

    @Override
    public String toString() {
        return "DbPerHourData{"
                + "id=" + id
                + ", watchId=" + watchId
                + ", createDate=" + createDate
                + ", createTime=" + createTime
                + ", perHoursData=" + perHoursData
                + "}";
    }
}
