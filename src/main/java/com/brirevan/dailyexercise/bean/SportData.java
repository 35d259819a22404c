/*
 * Mutable snapshot of one watch's exercise for a day: distance, calorie text, steps, daily goal,
 * latest log time, and creation time and date. Setters store values unchecked. toString lists
 * every field in declaration order.
 */
package com.brirevan.dailyexercise.bean;

/**
 * Description : 包含所有信息的SportData实体。
 */

public class SportData
{
    private String watchId;
    /**
     * Boxed Double, so it can be null when unset, and toString then prints null.
     */
    private Double todayKm;
    private String todayCalerios;
    private int todaySteps;
    private long createTime;
    private int createDate;
    /**
     * Held beside todaySteps but never compared with it here; both default to 0.
     */
    private int dayGoal;
    private long lastestSportLogTime;

    public String getWatchId()
    {
        return watchId;
    }

    public void setWatchId(String watchId)
    {
        this.watchId = watchId;
    }

    public Double getTodayKm()
    {
        return todayKm;
    }

    public void setTodayKm(Double todayKm)
    {
        this.todayKm = todayKm;
    }

    public String getTodayCalerios()
    {
        return todayCalerios;
    }

    public void setTodayCalerios(String todayCalerios)
    {
        this.todayCalerios = todayCalerios;
    }

    public int getTodaySteps()
    {
        return todaySteps;
    }

    public void setTodaySteps(int todaySteps)
    {
        this.todaySteps = todaySteps;
    }

    public int getCreateDate()
    {
        return createDate;
    }

    public void setCreateDate(int createDate)
    {
        this.createDate = createDate;
    }

    public int getDayGoal()
    {
        return dayGoal;
    }

    public void setDayGoal(int dayGoal)
    {
        this.dayGoal = dayGoal;
    }

    public long getLastestSportLogTime()
    {
        return lastestSportLogTime;
    }

    public void setLastestSportLogTime(long lastestSportLogTime)
    {
        this.lastestSportLogTime = lastestSportLogTime;
    }

    public long getCreateTime()
    {
        return createTime;
    }

    public void setCreateTime(long createTime)
    {
        this.createTime = createTime;
    }

    @Override
    public String toString()
    {
        // With todaySteps 5000 and dayGoal 8000 the output contains ..., todaySteps=5000,
        // createTime=..., createDate=..., dayGoal=8000, ... Only watchId and todayCalerios are
        // quoted.
        final StringBuffer sb = new StringBuffer("SportData{");
        sb.append("watchId='").append(watchId).append('\'');
        sb.append(", todayKm=").append(todayKm);
        sb.append(", todayCalerios='").append(todayCalerios).append('\'');
        sb.append(", todaySteps=").append(todaySteps);
        sb.append(", createTime=").append(createTime);
        sb.append(", createDate=").append(createDate);
        sb.append(", dayGoal=").append(dayGoal);
        sb.append(", lastestSportLogTime=").append(lastestSportLogTime);
        sb.append('}');
        return sb.toString();
    }
}
