/*
 * Mutable record pairing a watch ID with per-hour data held as a single string, plus a long
 * creation time and an int creation date. It offers plain getters, setters and a hand-built
 * toString.
 */
package com.brirevan.dailyexercise.bean;

public class PerHourSportData
{
    private String watchId;
    /**
     * All hourly values sit in one String, and its layout is neither parsed nor checked here.
     */
    private String perHoursData;
    private long createTime;
    /**
     * createDate is an int, separate from the long createTime, and nothing keeps the two
     * consistent.
     */
    private int createDate;
    public String getWatchId()
    {
        return watchId;
    }

    public void setWatchId(String watchId)
    {
        this.watchId = watchId;
    }

    public String getPerHoursData()
    {
        return perHoursData;
    }

    public void setPerHoursData(String perHoursData)
    {
        this.perHoursData = perHoursData;
    }

    public long getCreateTime()
    {
        return createTime;
    }

    public void setCreateTime(long createTime)
    {
        this.createTime = createTime;
    }

    public int getCreateDate()
    {
        return createDate;
    }

    public void setCreateDate(int createDate)
    {
        this.createDate = createDate;
    }

    @Override
    public String toString()
    {
        // perHoursData is printed in quotes, e.g. PerHourSportData{watchId='w1',
        // perHoursData='...', createTime=0, createDate=0} when the times are unset.
        final StringBuffer sb = new StringBuffer("PerHourSportData{");
        sb.append("watchId='").append(watchId).append('\'');
        sb.append(", perHoursData='").append(perHoursData).append('\'');
        sb.append(", createTime=").append(createTime);
        sb.append(", createDate=").append(createDate);
        sb.append('}');
        return sb.toString();
    }
}
