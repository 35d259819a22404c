/*
 * Mutable holder for one watch's daily exercise summary: the running step total, latest report
 * time, distance, calorie figure, and a title and alert text. Setters store values as given, with
 * no validation and no derived updates, so distance and calories stay independent of the step
 * count. toString concatenates every field by hand rather than using JSONUtil.
 */
package com.brirevan.watch.view.dailyexercise.bean;

/**
 * DailyExerciseData
 * @description 每日运动数据
 */
public class DailyExerciseData {
    private String watchId;//手表号
    private int curTotalSteps;//当前总步数
    private long lastestSportLogTime;//最后一次上报时间
    /**
     * Boxed Double, so this stays null until set, unlike the primitive fields that default to 0;
     * unboxing it into a double while unset throws NullPointerException.
     */
    private Double curTotalKm;//当前距离
    /**
     * Held as a String, so any number formatting is left to whoever sets it.
     */
    private String curTotalCalerios;//当前卡路里消耗
    private String title;//标题
    private String alert;//描述
    private long createTime;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public int getCurTotalSteps() {
        return curTotalSteps;
    }

    public void setCurTotalSteps(int curTotalSteps) {
        this.curTotalSteps = curTotalSteps;
    }

    public long getLastestSportLogTime() {
        return lastestSportLogTime;
    }

    public void setLastestSportLogTime(long lastestSportLogTime) {
        this.lastestSportLogTime = lastestSportLogTime;
    }

    public Double getCurTotalKm() {
        return curTotalKm;
    }

    public void setCurTotalKm(Double curTotalKm) {
        this.curTotalKm = curTotalKm;
    }

    public String getCurTotalCalerios() {
        return curTotalCalerios;
    }

    public void setCurTotalCalerios(String curTotalCalerios) {
        this.curTotalCalerios = curTotalCalerios;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        // Null string fields print as the word null, and string fields are wrapped in single
        // quotes while numbers are not.
        return "DailyExerciseData{" +
                "watchId='" + watchId + '\'' +
                ", curTotalSteps=" + curTotalSteps +
                ", lastestSportLogTime=" + lastestSportLogTime +
                ", curTotalKm=" + curTotalKm +
                ", curTotalCalerios='" + curTotalCalerios + '\'' +
                ", title='" + title + '\'' +
                ", alert='" + alert + '\'' +
                ", createTime=" + createTime +
                '}';
    }
}
