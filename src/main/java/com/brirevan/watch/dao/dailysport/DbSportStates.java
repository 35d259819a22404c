/*
 * ORMLite entity for the daily_sport_states table. Each row describes one period of a watch's
 * activity: a start and end time, its step, distance and calorie figures, a state code, a details
 * string, and two period counters. No lookup logic lives here; the class only carries values
 * between the database and callers.
 */
package com.brirevan.watch.dao.dailysport;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 运动历程数据库类
 *
 */
@DatabaseTable(tableName = "daily_sport_states")
public class DbSportStates {

    /**
     * Filled in by ORMLite on insert and null before that.
     */
    @DatabaseField(generatedId = true)
    private Integer id;
    
    /**
     * Plain string key for the watch. Nothing in this class checks it for null or empty.
     */
    @DatabaseField
    private String watchId;
    
    /**
     * startTime and endTime are independent longs. No ordering between them is enforced here.
     */
    @DatabaseField
    private long startTime;
    
    @DatabaseField
    private long endTime;

    /**
     * Free-form text column. Its content is not parsed anywhere in this class.
     */
    @DatabaseField
    private String details;
    
    /**
     * Primitive int, so an unset value persists as 0 rather than null.
     */
    @DatabaseField
    private int steps;
    
    /**
     * Distance is kept as a String here, while DbSportData keeps it as a Double. Conversions
     * between the two must parse or format explicitly.
     */
    @DatabaseField
    private String km;
    
    /**
     * Calories are an int here but a String in DbSportData. The same column name carries different
     * types across tables.
     */
    @DatabaseField
    private int calerios;
    
    /**
     * Opaque int code with no values defined in this class. It defaults to 0 when unset.
     */
    @DatabaseField
    private int stateCode;
    
    @DatabaseField
    private long createTime;
    
    @DatabaseField
    private int createDate;

    /**
     * timePeriod and timePeriodLastOne are separate int columns. They default to 0, and this class
     * does not relate them to each other.
     */
    @DatabaseField
    private int timePeriod;

    @DatabaseField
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

    public String getDetails() {
        return details;
    }

    public long getEndTime() {
        return endTime;
    }

    public Integer getId() {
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

    public void setDetails(String details) {
        this.details = details;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setId(Integer id) {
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

    @Override
    public String toString() {
        // Lists every persisted field, though not in declaration order: details comes after
        // createDate.
        return "DbSportStates{" +
                "id=" + id +
                ", watchId='" + watchId + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", steps=" + steps +
                ", km='" + km + '\'' +
                ", calerios=" + calerios +
                ", stateCode=" + stateCode +
                ", createTime=" + createTime +
                ", createDate=" + createDate +
                ", details='" + details + '\'' +
                ", timePeriod=" + timePeriod +
                ", timePeriodLastOne=" + timePeriodLastOne +
                '}';
    }
}
