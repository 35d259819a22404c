/*
 * Models one sport session of a watch: its time range, steps, distance, calories, a state code
 * whose known values are the TYPE_STATE_CODE_* constants 0 to 9, creation stamps, and a list of
 * SportDetailState slices. It also holds two int period fields counting days from the session's
 * end to today. NetSportDatas holds these objects in its sportStateList.
 */
package com.brirevan.watch.view.dailysport.bean;

import java.util.List;

/**
 * Description: 一次运动类
 *
 */
public class SportState {

    /**
     * 无
     */
    public static final int TYPE_STATE_CODE_NULL= 0;
    /**
     * 静止
     */
    public static final int TYPE_STATE_CODE_MOTIONLESS= 1;
    /**
     * 移动
     */
    public static final int TYPE_STATE_CODE_MOVE= 2;
    /**
     * 行走
     */
    public static final int TYPE_STATE_CODE_WALK = 3;
    /**
     * 跑步
     */
    public static final int TYPE_STATE_CODE_RUN= 4;
    /**
     * 骑行
     */
    public static final int TYPE_STATE_CODE_RIDE = 5;
    /**
     * 睡眠
     */
    public static final int TYPE_STATE_CODE_SLEEP = 6;
    /**
     * 充电
     */
    public static final int TYPE_STATE_CODE_CHARGE = 7;
    /**
     * 省电
     */
    public static final int TYPE_STATE_CODE_POWER_SAVING = 8;
    /**
     * 关机
     */
    public static final int TYPE_STATE_CODE_OFF = 9;

    /**
     * Only the data fields from here on belong to each instance; the constants above are shared
     * across all sessions.
     */
    private String id;
    private String watchId;    //手表号码
    private long startTime;    //开始时间
    private long endTime;      //结束时间
    private int steps;         //步数
    private String km;         //公里数
    private int calerios;      //卡路里
    /**
     * Expected to hold one of the constants above, for example TYPE_STATE_CODE_RUN (4), but any
     * int is accepted.
     */
    private int stateCode;     //运动状态码（走路、跑步、骑行、睡眠。。。）
    private long createTime;   //当运动记录在数据库中创建的时间
    private int createDate;    //当运动记录在数据库中创建的日期
    /**
     * Finer-grained slices of this session; null until setDetails is called, and nothing here
     * checks that their steps add up to this session's steps.
     */
    private List<SportDetailState> details;

    /**
     * 运动的截至时间距离今天有几天
     */
    private int timePeriod;
    /**
     * A second int period value stored next to timePeriod; it is only set and read back here, with
     * nothing in this class computing it.
     */
    private int timePeriodLastOne;

    public int getCalerios() {
        return calerios;
    }

    public int getCreateDate() {
        return createDate;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Returns the stored list object itself rather than a copy, so changes made through it are
     * visible in this session.
     */
    public List<SportDetailState> getDetails() {
        return details;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public String getKm() {
        return km;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getStateCode() {
        return stateCode;
    }

    public int getSteps() {
        return steps;
    }

    public int getTimePeriod() {
        return timePeriod;
    }

    public int getTimePeriodLastOne() {
        return timePeriodLastOne;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setCalerios(int calerios) {
        this.calerios = calerios;
    }

    public void setCreateDate(int createDate) {
        this.createDate = createDate;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDetails(List<SportDetailState> details) {
        this.details = details;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKm(String km) {
        this.km = km;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public void setTimePeriod(int timePeriod) {
        this.timePeriod = timePeriod;
    }

    public void setTimePeriodLastOne(int timePeriodLastOne) {
        this.timePeriodLastOne = timePeriodLastOne;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    /**
     * Prints details through each SportDetailState's own toString, so one call dumps every slice
     * of the session.
     */
    @Override
    public String toString() {
        return "SportState{" +
                "id='" + id + '\'' +
                ", watchId='" + watchId + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", steps=" + steps +
                ", km='" + km + '\'' +
                ", calerios=" + calerios +
                ", stateCode=" + stateCode +
                ", createTime=" + createTime +
                ", details=" + details +
                ", createDate=" + createDate +
                ", timePeriod=" + timePeriod +
                ", timePeriodLastOne=" + timePeriodLastOne +
                '}';
    }
}
