/*
 * Event object posted on the greenrobot EventBus to report a change for one watch. The constructor
 * sets the watch id, the exercise data and an action code such as TYPE_SYNC_DATA or
 * TYPE_WATCH_CHANGE. The getters only read these fields back.
 */
package com.brirevan.watch.view.dailyexercise.event;

import com.brirevan.dailyexercise.bean.DailyExerciseData;

/**
 * 使用greenrobot EventBus
 * 每日运动事件实体
 */
public class DailyExerciseEvent {
    /**
     * 更新每日运动数据
     */
    public static final int TYPE_SYNC_DATA = 1;
    /**
     * 切换手表
     */
    public static final int TYPE_WATCH_CHANGE = 2;
    /**
     * Subscribers compare this code with the TYPE_ constants; the constructor stores any int
     * without checking it.
     */
    private int action;


    private String watchId;

    private DailyExerciseData dailyExerciseData;

    public DailyExerciseEvent(String watchId, DailyExerciseData dailyExerciseData, int action) {
        this.action = action;
        this.watchId = watchId;
        this.dailyExerciseData = dailyExerciseData;
    }

    public String getWatchId() {
        return watchId;
    }

    public int getAction() {
        return action;
    }

    public DailyExerciseData getDailyExerciseData() {
        return dailyExerciseData;
    }

}
