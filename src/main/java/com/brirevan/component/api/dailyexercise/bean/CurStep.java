/*
 * Immutable snapshot of one watch's step count with its creation time; all fields are final and
 * set only by the constructor, and toString serialises the object through JSONUtil.
 */
package com.brirevan.component.api.dailyexercise.bean;

import com.brirevan.watch.util.JSONUtil;

/**
 * 实时步数
 */
public class CurStep {

    private final String watchId;

    private final int curStep;

    private final long createTime;

    public CurStep(String watchId, int curStep, long createTime) {
        this.watchId = watchId;
        this.curStep = curStep;
        this.createTime = createTime;
    }

    public String getWatchId() {
        return watchId;
    }

    public int getCurStep() {
        return curStep;
    }

    public long getCreateTime() {
        return createTime;
    }

    @Override
    public String toString() {
        return JSONUtil.toJSON(this);
    }
}
