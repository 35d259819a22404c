/*
 * ORMLite entity for the running_coach_weekdata table: per-watch rows carrying a date and a week
 * label as Strings plus distance, run time and calories. Accessors are direct field access with no
 * validation.
 */
package com.brirevan.watch.dao.runningcoach;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "running_coach_weekdata")
public class DbWeekRunData {

    /**
     * The only double column among these running-coach entities; as a primitive it reads back 0.0
     * when never set, unlike distance and runTime, which are boxed and may be null.
     */
    @DatabaseField
    private double calories;
    /**
     * Kept as text, so sorting or filtering on this column in SQL compares strings, not dates.
     */
    @DatabaseField
    private String date;
    @DatabaseField
    private Integer distance;
    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private Integer runTime;
    @DatabaseField
    private String watchId;
    @DatabaseField
    private String week;

    public double getCalories() {
        return calories;
    }

    public String getDate() {
        return date;
    }

    public Integer getDistance() {
        return distance;
    }

    public Integer getId() {
        return id;
    }

    public Integer getRunTime() {
        return runTime;
    }

    public String getWatchId() {
        return watchId;
    }

    public String getWeek() {
        return week;
    }

    public void setCalories(double calories) {
        this.calories = calories;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setRunTime(Integer runTime) {
        this.runTime = runTime;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    /**
     * Prints every field on one line for logging.
     */
    @Override
    public String toString() {
        return "DbWeekRunData{" +
                "id=" + id +
                ", watchId='" + watchId + '\'' +
                ", date='" + date + '\'' +
                ", week='" + week + '\'' +
                ", distance=" + distance +
                ", runTime=" + runTime +
                ", calories=" + calories +
                '}';
    }
}
