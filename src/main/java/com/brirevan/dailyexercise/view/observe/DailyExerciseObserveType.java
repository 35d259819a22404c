package com.brirevan.dailyexercise.view.observe;

/**
 * 每日运动观察者类型定义
 * <p>
 * Notify type
 *
 */
public interface DailyExerciseObserveType {

    /**
     * Type key for the observer manager's register, unregister and notify calls.
     */
    int DAILY_EXERCISE_TYPE = 10001;

}
