/*
 * ORMLite entity for the running_coach_detail table, holding one run's figures for a watch id.
 * Most measures (km, pace, speed, calerios, continuetime) are stored as Strings, while medal,
 * runningName and runningTime are primitive ints, so numeric work on the string fields needs
 * parsing by the caller and unset int fields store 0.
 */
package com.brirevan.watch.dao.runningcoach;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "running_coach_detail")
public class DbRunningDetail {

    /**
     * ORMLite takes each column name from its field name, so renaming this field or any other here
     * changes the column it reads and writes.
     */
    @DatabaseField
    private String calerios;
    @DatabaseField
    private String continuetime;
    /**
     * Boxed and generated on insert, so it is null on objects that have not been saved yet.
     */
    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String km;
    @DatabaseField
    private int medal;
    @DatabaseField
    private String pace;
    /**
     * Stored as an int, so it defaults to 0 when never set.
     */
    @DatabaseField
    private int runningName;
    @DatabaseField
    private int runningTime;
    @DatabaseField
    private String speed;
    @DatabaseField
    private String watchId;


    public String getCalerios() {
        return calerios;
    }

    public String getContinuetime() {
        return continuetime;
    }

    public Integer getId() {
        return id;
    }

    public String getKm() {
        return km;
    }

    public int getMedal() {
        return medal;
    }

    public String getPace() {
        return pace;
    }

    public int getRunningName() {
        return runningName;
    }

    public int getRunningTime() {
        return runningTime;
    }

    public String getSpeed() {
        return speed;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setCalerios(String calerios) {
        this.calerios = calerios;
    }

    public void setContinuetime(String continuetime) {
        this.continuetime = continuetime;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setKm(String km) {
        this.km = km;
    }

    public void setMedal(int medal) {
        this.medal = medal;
    }

    public void setPace(String pace) {
        this.pace = pace;
    }

    public void setRunningName(int runningName) {
        this.runningName = runningName;
    }

    public void setRunningTime(int runningTime) {
        this.runningTime = runningTime;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    /**
     * Prints id and watchId first, then the remaining fields in an order unlike their declaration;
     * String values are quoted.
     */
    @Override
    public String toString() {
        return "DbRunningDetail{" +
                "id=" + id +
                ", watchId='" + watchId + '\'' +
                ", runningName=" + runningName +
                ", runningTime=" + runningTime +
                ", medal=" + medal +
                ", km='" + km + '\'' +
                ", continuetime='" + continuetime + '\'' +
                ", pace='" + pace + '\'' +
                ", calerios='" + calerios + '\'' +
                ", speed='" + speed + '\'' +
                '}';
    }
}
