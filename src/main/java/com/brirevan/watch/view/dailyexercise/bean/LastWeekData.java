/*
 * Holds one step-count entry for a watch with two separate timestamps, createTime and recordTime,
 * which are set independently and never compared or derived from each other here; toString
 * delegates to JSONUtil.toJSON.
 */
package com.brirevan.watch.view.dailyexercise.bean;

import com.brirevan.watch.util.JSONUtil;

/**
 * LastWeekData
 * @description 最近一周步数数据同步
 */
public class LastWeekData {
    private String watchId;//手表号
    private int curStep;//当前步数
    private long createTime;//创建时间
    /**
     * Kept apart from createTime, so callers must fill both; an unset value reads as 0.
     */
    private long recordTime;//记录时间

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public int getCurStep() {
        return curStep;
    }

    public void setCurStep(int curStep) {
        this.curStep = curStep;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    @Override
    public String toString() {
        return JSONUtil.toJSON(this);
    }
}
