package com.brirevan.component.api.realtimeforbidden.bean;

import java.io.Serializable;

/**
 * 实时禁用: the watch is blocked from use from startTime for duration.
 */
public class RealTimeForbidden implements Serializable {

    private String watchId;
    private Long startTime;
    private Integer duration;
    private Integer status;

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
        return "RealTimeForbidden{"
                + "watchId=" + watchId
                + ", startTime=" + startTime
                + ", duration=" + duration
                + ", status=" + status
                + "}";
    }
}
