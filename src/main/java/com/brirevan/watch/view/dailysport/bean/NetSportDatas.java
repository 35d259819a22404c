/*
 * Carries the sport summary a watch uploads for today: the day's step goal, distance, calories,
 * step count, the time of the watch's latest sport log, and a list of individual SportState
 * sessions. It is a passive container: nothing here computes totals from the list or checks that
 * the summary figures agree with the sessions inside it.
 */
package com.brirevan.watch.view.dailysport.bean;

import java.util.List;

/**
 * Description : 手表上传运动数据类（接收）
 */
public class NetSportDatas {


    /**
     * 每日运动目标步数
     */
    private int dayGoal;
    /**
     * 今日公里数
     */
    private Double todayKm;
    /**
     * 运动次数对应的list
     */
    private List<SportState> sportStateList;
    /**
     * 今日卡路里
     */
    private String todayCalerios;
    /**
     * 今日步数
     */
    private int todaySteps;
    /**
     * 手表最近返回的日志时间
     */
    private long lastestSportLogTime;


    public int getDayGoal() {
        return dayGoal;
    }

    public long getLastestSportLogTime() {
        return lastestSportLogTime;
    }

    /**
     * Returns the stored list object itself, so a caller that edits it changes this object's
     * contents; it stays null until setSportStateList is called.
     */
    public List<SportState> getSportStateList() {
        return sportStateList;
    }

    public String getTodayCalerios() {
        return todayCalerios;
    }

    /**
     * The distance is a boxed Double, so it can be null when never set, and unboxing it into a
     * primitive double would then throw a NullPointerException.
     */
    public Double getTodayKm() {
        return todayKm;
    }

    public int getTodaySteps() {
        return todaySteps;
    }

    public void setDayGoal(int dayGoal) {
        this.dayGoal = dayGoal;
    }

    public void setLastestSportLogTime(long lastestSportLogTime) {
        this.lastestSportLogTime = lastestSportLogTime;
    }

    public void setSportStateList(List<SportState> sportStateList) {
        this.sportStateList = sportStateList;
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

    /**
     * Printing sportStateList runs each SportState's own toString, which in turn prints its
     * details list, so the output can get long when there are many sessions.
     */
    @Override
    public String toString() {
        return "NetSportDatas{" +
                "dayGoal=" + dayGoal +
                ", todayKm=" + todayKm +
                ", sportStateList=" + sportStateList +
                ", todayCalerios='" + todayCalerios + '\'' +
                ", todaySteps=" + todaySteps +
                ", lastestSportLogTime=" + lastestSportLogTime +
                '}';
    }
}
