package com.brirevan.component.api.realtimeforbidden.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 实时禁用: the watch is blocked from use from startTime for duration, as kept in the database.
 */
@DatabaseTable(tableName = "real_time_forbidden")
public class DbRealTimeForbidden implements Serializable {

    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String watchId;
    @DatabaseField
    private Long startTime;
    @DatabaseField
    private Integer duration;
    @DatabaseField
    private Integer status;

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

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "DbRealTimeForbidden{"
                + "id=" + id
                + ", watchId=" + watchId
                + ", startTime=" + startTime
                + ", duration=" + duration
                + ", status=" + status
                + "}";
    }
}
