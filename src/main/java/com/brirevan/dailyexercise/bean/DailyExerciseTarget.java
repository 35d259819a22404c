/*
 * Immutable daily step-goal record that ties a goal to a watch ID and a mobile ID. All three
 * values are fixed once by the constructor.
 */
package com.brirevan.dailyexercise.bean;

import com.brirevan.watch.util.JSONUtil;

/**
 * 每日运动目标实体。
 */
public class DailyExerciseTarget
{
    /**
     * 每日目标
     */
    private final int dayGoal;

    /**
     * 手表ID
     */
    private final String watchId;

    private final String mobileId;

    /**
     * Arguments come in the order watchId, dayGoal, mobileId. None is checked, so null IDs are
     * kept as given.
     */
    public DailyExerciseTarget(String watchId, int dayGoal, String mobileId)
    {
        this.watchId = watchId;
        this.dayGoal = dayGoal;
        this.mobileId = mobileId;
    }

    public int getDayGoal()
    {
        return dayGoal;
    }

    public String getWatchId()
    {
        return watchId;
    }

    public String getMobileId()
    {
        return mobileId;
    }

    @Override
    public String toString()
    {
        // Delegates to JSONUtil, so the output format follows that utility rather than a
        // hand-built string.
        return JSONUtil.toJSON(this);
    }
}
