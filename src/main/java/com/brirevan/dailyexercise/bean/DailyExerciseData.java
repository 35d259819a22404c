/*
 * Mutable holder for one watch's running exercise totals: step count, distance, calorie text and
 * two long timestamps. Every value is read and written through getters and setters that do no
 * checks. toString builds a readable dump of all six fields.
 */
package com.brirevan.dailyexercise.bean;

public class DailyExerciseData
{
    private String watchId;
    private int curTotalSteps;
    private long lastestSportLogTime;
    /**
     * Boxed Double, so it stays null until set and toString then prints null. The int and long
     * fields default to 0 instead.
     */
    private Double curTotalKm;
    /**
     * Calories are kept as text rather than as a number, and toString wraps this value in quotes
     * like watchId.
     */
    private String curTotalCalerios;
    private long createTime;

    public String getWatchId()
    {
        return watchId;
    }

    public void setWatchId(String watchId)
    {
        this.watchId = watchId;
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

    public Double getCurTotalKm()
    {
        return curTotalKm;
    }

    public void setCurTotalKm(Double curTotalKm)
    {
        this.curTotalKm = curTotalKm;
    }

    public String getCurTotalCalerios()
    {
        return curTotalCalerios;
    }

    public void setCurTotalCalerios(String curTotalCalerios)
    {
        this.curTotalCalerios = curTotalCalerios;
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
        // StringBuffer synchronizes each append. The output reads like
        // DailyExerciseData{watchId='w1', curTotalSteps=120, ...}, with the two string fields
        // quoted and the numbers bare.
        final StringBuffer sb = new StringBuffer("DailyExerciseData{");
        sb.append("watchId='").append(watchId).append('\'');
        sb.append(", curTotalSteps=").append(curTotalSteps);
        sb.append(", lastestSportLogTime=").append(lastestSportLogTime);
        sb.append(", curTotalKm=").append(curTotalKm);
        sb.append(", curTotalCalerios='").append(curTotalCalerios).append('\'');
        sb.append(", createTime=").append(createTime);
        sb.append('}');
        return sb.toString();
    }
}
