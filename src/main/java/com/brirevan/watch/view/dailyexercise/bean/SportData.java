/*
 * Snapshot of one watch's exercise for a day: distance, calories, steps, daily goal, latest report
 * time, and both a long timestamp and an int date. Every field is stored as given; no method
 * compares todaySteps with dayGoal or derives distance or calories from steps, so callers must
 * fill each one. toString lists the fields by hand in declaration order.
 */
package com.brirevan.watch.view.dailyexercise.bean;

/**
 * SportData
 * @description 运动相关数据
 */
public class SportData {
    private String watchId;//watchId
    /**
     * Boxed Double, null until set, while the primitive fields default to 0; auto-unboxing it
     * while null throws NullPointerException.
     */
    private Double todayKm;//今日运动距离
    /**
     * Stored as text, unlike todayKm, so it cannot be summed without parsing.
     */
    private String todayCalerios;//今日消耗卡路里
    private int todaySteps;//今日步数
    private long createTime;//记录时间
    /**
     * An int date kept alongside the long createTime; neither is computed from the other.
     */
    private int createDate;//创建日期
    private int dayGoal;//目标步数
    private long lastestSportLogTime;//最近一次上报时间

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public Double getTodayKm() {
        return todayKm;
    }

    public void setTodayKm(Double todayKm) {
        this.todayKm = todayKm;
    }

    public String getTodayCalerios() {
        return todayCalerios;
    }

    public void setTodayCalerios(String todayCalerios) {
        this.todayCalerios = todayCalerios;
    }

    public int getTodaySteps() {
        return todaySteps;
    }

    public void setTodaySteps(int todaySteps) {
        this.todaySteps = todaySteps;
    }

    public int getCreateDate() {
        return createDate;
    }

    public void setCreateDate(int createDate) {
        this.createDate = createDate;
    }

    public int getDayGoal() {
        return dayGoal;
    }

    public void setDayGoal(int dayGoal) {
        this.dayGoal = dayGoal;
    }

    public long getLastestSportLogTime() {
        return lastestSportLogTime;
    }

    public void setLastestSportLogTime(long lastestSportLogTime) {
        this.lastestSportLogTime = lastestSportLogTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        return "SportData{" +
                "watchId='" + watchId + '\'' +
                ", todayKm=" + todayKm +
                ", todayCalerios='" + todayCalerios + '\'' +
                ", todaySteps=" + todaySteps +
                ", createTime=" + createTime +
                ", createDate=" + createDate +
                ", dayGoal=" + dayGoal +
                ", lastestSportLogTime=" + lastestSportLogTime +
                '}';
    }
}
