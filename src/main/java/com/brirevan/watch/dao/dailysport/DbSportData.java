/*
 * ORMLite entity for the daily_sport_data table. It holds one watch's sport totals together with
 * two creation stamps. SportDataDao finds, updates and range-queries rows by watchId and
 * createDate together rather than by id.
 */
package com.brirevan.watch.dao.dailysport;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 运动数据
 *
 */
@DatabaseTable(tableName = "daily_sport_data")
public class DbSportData {

    /**
     * Assigned by ORMLite on insert, so it is null on objects built in code until they are saved.
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField
    private String watchId;
    
    /**
     * Boxed, so null stays possible and distinct from zero. Distance is stored as a number here,
     * while calories below are a String.
     */
    @DatabaseField
    private Double todayKm;

    @DatabaseField
    private String todayCalerios;
    
    @DatabaseField
    private int todaySteps;

    /**
     * A long stamp kept apart from createDate. The DAO never uses it for matching.
     */
    @DatabaseField
    private long createTime;
    
    /**
     * Day key as an int. SportDataDao matches on it exactly for single lookups and updates,
     * compares it by range in searchSomeTimeSportData, and uses it as the lower bound in
     * getWeekSportData.
     */
    @DatabaseField
    private int createDate;
    
    @DatabaseField
    private long lastestSportLogTime;

    public int getCreateDate() {
        return createDate;
    }

    public long getCreateTime() {
        return createTime;
    }

    public Integer getId() {
        return id;
    }

    public long getLastestSportLogTime() {
        return lastestSportLogTime;
    }

    public String getTodayCalerios() {
        return todayCalerios;
    }

    public Double getTodayKm() {
        return todayKm;
    }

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

    public void setId(Integer id) {
        this.id = id;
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

    @Override
    public String toString() {
        // Prints every persisted field, including a null id before insert, so it is used in the
        // DAO's failure messages.
        return "DbSportData{" +
                "id=" + id +
                ", watchId='" + watchId + '\'' +
                ", todayKm=" + todayKm +
                ", todayCalerios='" + todayCalerios + '\'' +
                ", todaySteps=" + todaySteps +
                ", createTime=" + createTime +
                ", createDate=" + createDate +
                ", lastestSportLogTime=" + lastestSportLogTime +
                '}';
    }
}
