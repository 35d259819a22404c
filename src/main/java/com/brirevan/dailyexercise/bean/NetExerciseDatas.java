/*
 * Exercise data received from the server: the daily goal, the current step total, the latest log
 * time, and two lists for weekly logs and per-hour details. Setters store values as given, and
 * toString renders the object through JSONUtil.
 */
package com.brirevan.dailyexercise.bean;

import com.brirevan.watch.util.JSONUtil;

import java.util.List;

/**
 * @Description :  服务器获取运动数据的实体类。
 */

public class NetExerciseDatas
{
    private int dayGoal;
    private int curTotalSteps;
    private long lastestSportLogTime;
    /**
     * Raw List with no element type, so readers must cast each element. Nothing here fixes which
     * bean the entries are.
     */
    private List lastestWeekSportLog;
    /**
     * Also a raw List and null until set. The getter returns the stored reference itself, so
     * changes made through it are seen by this object.
     */
    private List perHourSportDetails;

    public int getDayGoal()
    {
        return dayGoal;
    }

    public void setDayGoal(int dayGoal)
    {
        this.dayGoal = dayGoal;
    }

    public int getCurTotalSteps()
    {
        return curTotalSteps;
    }

    public void setCurTotalSteps(int curTotalSteps)
    {
        this.curTotalSteps = curTotalSteps;
    }

    public long getLastestSportLogTime()
    {
        return lastestSportLogTime;
    }

    public void setLastestSportLogTime(long lastestSportLogTime)
    {
        this.lastestSportLogTime = lastestSportLogTime;
    }

    public List getLastestWeekSportLog()
    {
        return lastestWeekSportLog;
    }

    public void setLastestWeekSportLog(List lastestWeekSportLog)
    {
        this.lastestWeekSportLog = lastestWeekSportLog;
    }

    public List getPerHourSportDetails()
    {
        return perHourSportDetails;
    }

    public void setPerHourSportDetails(List perHourSportDetails)
    {
        this.perHourSportDetails = perHourSportDetails;
    }

    @Override
    public String toString()
    {
        return JSONUtil.toJSON(this);
    }
}
