/*
 * Holds one watch's current step count and the time the record was created. It is a plain bean
 * read and written through its getters and setters, and toString renders it as JSON.
 */
package com.brirevan.dailyexercise.view.bean;

import com.brirevan.watch.util.JSONUtil;

public class CurStep {
    private String watchId;
    private int curStep;
    private long createTime;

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

    @Override
    public String toString() {
        return JSONUtil.toJSON(this);
    }
}
