/*
 * Plain holder for one watch step reading: a watch id, a step count and a creation timestamp, each
 * exposed through a getter and setter pair with no checks, and rendered as text by
 * JSONUtil.toJSON.
 */
package com.brirevan.watch.view.dailyexercise.bean;

import com.brirevan.watch.util.JSONUtil;

/**
 * CurStep
 * @description 计步数据实时上报数据类
 */
public class CurStep {
    private String watchId;//手表号
    private int curStep;//当前步数
    private long createTime;//创建时间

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
