/*
 * Static helpers that wrap each payload in a new DailyExerciseEvent or DailyExerciseTargetEvent
 * and post it on the default EventBus instance. Publishers and subscribers therefore share one bus
 * without passing a reference to it around.
 */
package com.brirevan.watch.view.dailyexercise.event;

import com.brirevan.watch.view.dailyexercise.bean.DailyExerciseData;
import com.brirevan.watch.view.dailyexercise.bean.DailyExerciseTarget;

import org.greenrobot.eventbus.EventBus;

/**
 * 使用greenrobot EventBus
 * 每日运动事件管理类
 */
public class DailyExerciseEventManager {
    /**
     * 发送每日运动事件
     * @param type（TYPE_SYNC_DATA：更新每日运动数据 ）
     */
    public static void postDailyExerciseEvent(String watchId, DailyExerciseData dailyExerciseData, int type){
        EventBus.getDefault().post(new DailyExerciseEvent(watchId, dailyExerciseData, type));
    }

    /**
     * The type is stored unchecked as the event's action, so subscribers receive any value passed;
     * TYPE_TARGET_CHANGE is the only constant defined for it.
     */
    public static void postDailyExerciseTargetChangeEvent(String watchId, DailyExerciseTarget dailyExerciseTarget, int type){
        EventBus.getDefault().post(new DailyExerciseTargetEvent(watchId, dailyExerciseTarget, type));
    }
}
