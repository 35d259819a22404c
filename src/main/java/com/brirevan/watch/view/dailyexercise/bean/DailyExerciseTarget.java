/*
 * Carrier for a daily step goal tied to a watch id and a mobile id; fields are set freely with no
 * range check on the goal, and toString delegates to JSONUtil.toJSON.
 */
package com.brirevan.watch.view.dailyexercise.bean;

import com.brirevan.watch.util.JSONUtil;

/**
 * DailyExerciseTarget
 * @description 每日运动目标设置数据类
 */
public class DailyExerciseTarget {
    /**
     * Primitive int, so an unset goal reads as 0.
     */
    private int dayGoal;//目标步数
    private String watchId;//手表号
    private String mobileId;

    public int getDayGoal() {
        return dayGoal;
    }

    public void setDayGoal(int dayGoal) {
        this.dayGoal = dayGoal;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    @Override
    public String toString() {
        return JSONUtil.toJSON(this);
    }
}
