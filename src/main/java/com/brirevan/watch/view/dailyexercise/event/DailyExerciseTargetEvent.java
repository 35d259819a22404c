/*
 * Event posted by postDailyExerciseTargetChangeEvent to report a new daily goal for one watch. Its
 * three fields are set only in the constructor and are read through the getters.
 */
package com.brirevan.watch.view.dailyexercise.event;

import com.brirevan.dailyexercise.bean.DailyExerciseTarget;

/**
 * 使用greenrobot EventBus
 * 每日运动目标变化实体
 */
public class DailyExerciseTargetEvent {
    /**
     * 更新每日运动目标数据
     */
    public static final int TYPE_TARGET_CHANGE = 101;

    /**
     * Holds the type given by the poster; 101 does not collide with DailyExerciseEvent's codes 1
     * and 2.
     */
    private int action;
    private String watchId;
    private DailyExerciseTarget dailyExerciseTarget;

    public DailyExerciseTargetEvent(String watchId, DailyExerciseTarget dailyExerciseTarget, int action) {
        this.action = action;
        this.watchId = watchId;
        this.dailyExerciseTarget = dailyExerciseTarget;
    }
    public String getWatchId() {
        return watchId;
    }

    public int getAction() {
        return action;
    }

    public DailyExerciseTarget getDailyExerciseTarget() {
        return dailyExerciseTarget;
    }

}
