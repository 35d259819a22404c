/*
 * Holds a watch's per-hour exercise information as a single string, together with a long creation
 * timestamp and a separate int creation date. toString builds its text by concatenation, quoting
 * the two string fields.
 */
package com.brirevan.watch.view.dailyexercise.bean;

/**
 * PerHourSportData
 * @description 每小时运动数据同步
 */
public class PerHourSportData {
    private String watchId;//手表号
    /**
     * One String carries every hour's data; its layout is not parsed or checked in this class.
     */
    private String perHoursData;//各个小时的运动信息

    private long createTime;//创建时间
    /**
     * An int, distinct from the long createTime; the two are not kept in sync here.
     */
    private int createDate;//创建日期

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getPerHoursData() {
        return perHoursData;
    }

    public void setPerHoursData(String perHoursData) {
        this.perHoursData = perHoursData;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getCreateDate() {
        return createDate;
    }

    public void setCreateDate(int createDate) {
        this.createDate = createDate;
    }

    @Override
    public String toString() {
        return "PerHourSportData{" +
                "watchId='" + watchId + '\'' +
                ", perHoursData='" + perHoursData + '\'' +
                ", createTime=" + createTime +
                ", createDate=" + createDate +
                '}';
    }
}
