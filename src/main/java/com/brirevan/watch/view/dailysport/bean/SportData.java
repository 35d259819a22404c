/*
 * Stores one watch's sport totals for a single day (distance, calories, steps, goal and latest
 * watch log time) together with the watch id and creation stamps. It mirrors the summary fields of
 * NetSportDatas but drops the session list and adds watchId, createTime and createDate. All values
 * are kept as given, with no validation or cross-checking between fields.
 */
package com.brirevan.watch.view.dailysport.bean;

public class SportData {

    /**
     * 某手表号码
     */
    private String watchId;
    /**
     * 今日公里数
     */
    private Double todayKm;
    /**
     * 今日卡路里
     */
    private String todayCalerios;
    /**
     * 今日步数
     */
    private int todaySteps;

    /**
     * createTime is a long and createDate a separate int; the two are set independently and
     * nothing here keeps them consistent with each other.
     */
    private long createTime;
    private int createDate;

    /**
     * 每日目标步数
     */
    private int dayGoal;

    /**
     * 手表最近返回的日志时间
     */
    private long lastestSportLogTime;

    public int getCreateDate() {
        return createDate;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getDayGoal() {
        return dayGoal;
    }

    public long getLastestSportLogTime() {
        return lastestSportLogTime;
    }

    public String getTodayCalerios() {
        return todayCalerios;
    }

    /**
     * May return null because the distance is a boxed Double; unboxing an unset value throws a
     * NullPointerException.
     */
    public Double getTodayKm() {
        return todayKm;
    }

    /**
     * A primitive int, so an unset step count reads as 0 rather than null.
     */
    public int getTodaySteps() {
        return todaySteps;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setCreateDate(int createDate) {
        this.createDate = createDate;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDayGoal(int dayGoal) {
        this.dayGoal = dayGoal;
    }

    public void setLastestSportLogTime(long lastestSportLogTime) {
        this.lastestSportLogTime = lastestSportLogTime;
    }

    public void setTodayCalerios(String todayCalerios) {
        this.todayCalerios = todayCalerios;
    }

    public void setTodayKm(Double todayKm) {
        this.todayKm = todayKm;
    }

    public void setTodaySteps(int todaySteps) {
        this.todaySteps = todaySteps;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    /**
     * Includes every field, so it is useful for logging the whole record at once.
     */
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
