package com.brirevan.sync.bean;

/**
 * The heartbeat's state as the push service reports it (as JSON in PushCollectInfo).
 */
public class HeartbeatStatus {
    private boolean started;
    private int curHeart;
    private boolean stabled;
    private int heartbeatStabledSuccessCount;
    private String heartbeatProbeDurationFormat;
    private int heartbeatTotalCount;
    private int heartbeatTotalSuccessCount;
    private int heartbeatTotalFailedCount;
    private int heartbeatTotalCanceledCount;
    private int heartbeatTotalAlarmCount;
    private int heartbeatTotalRedundancyCount;

    public boolean isStarted() {
        return started;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public int getCurHeart() {
        return curHeart;
    }

    public void setCurHeart(int curHeart) {
        this.curHeart = curHeart;
    }

    public boolean isStabled() {
        return stabled;
    }

    public void setStabled(boolean stabled) {
        this.stabled = stabled;
    }

    public int getHeartbeatStabledSuccessCount() {
        return heartbeatStabledSuccessCount;
    }

    public void setHeartbeatStabledSuccessCount(int heartbeatStabledSuccessCount) {
        this.heartbeatStabledSuccessCount = heartbeatStabledSuccessCount;
    }

    public String getHeartbeatProbeDurationFormat() {
        return heartbeatProbeDurationFormat;
    }

    public void setHeartbeatProbeDurationFormat(String heartbeatProbeDurationFormat) {
        this.heartbeatProbeDurationFormat = heartbeatProbeDurationFormat;
    }

    public int getHeartbeatTotalCount() {
        return heartbeatTotalCount;
    }

    public void setHeartbeatTotalCount(int heartbeatTotalCount) {
        this.heartbeatTotalCount = heartbeatTotalCount;
    }

    public int getHeartbeatTotalSuccessCount() {
        return heartbeatTotalSuccessCount;
    }

    public void setHeartbeatTotalSuccessCount(int heartbeatTotalSuccessCount) {
        this.heartbeatTotalSuccessCount = heartbeatTotalSuccessCount;
    }

    public int getHeartbeatTotalFailedCount() {
        return heartbeatTotalFailedCount;
    }

    public void setHeartbeatTotalFailedCount(int heartbeatTotalFailedCount) {
        this.heartbeatTotalFailedCount = heartbeatTotalFailedCount;
    }

    public int getHeartbeatTotalCanceledCount() {
        return heartbeatTotalCanceledCount;
    }

    public void setHeartbeatTotalCanceledCount(int heartbeatTotalCanceledCount) {
        this.heartbeatTotalCanceledCount = heartbeatTotalCanceledCount;
    }

    public int getHeartbeatTotalAlarmCount() {
        return heartbeatTotalAlarmCount;
    }

    public void setHeartbeatTotalAlarmCount(int heartbeatTotalAlarmCount) {
        this.heartbeatTotalAlarmCount = heartbeatTotalAlarmCount;
    }

    public int getHeartbeatTotalRedundancyCount() {
        return heartbeatTotalRedundancyCount;
    }

    public void setHeartbeatTotalRedundancyCount(int heartbeatTotalRedundancyCount) {
        this.heartbeatTotalRedundancyCount = heartbeatTotalRedundancyCount;
    }
}
