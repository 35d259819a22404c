package com.brirevan.dailyexercise.view.observe;

/**
 * 当前类注释:  每日运动观察者接口
 */
public interface IDailyExerciseObserve {

    /**
     * 回调
     */
    void update(Object data);
}
