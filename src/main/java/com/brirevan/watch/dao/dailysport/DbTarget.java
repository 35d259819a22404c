/*
 * ORMLite entity for daily_sport_target. It links a watch and a phone to an int daily goal, with a
 * generated id.
 */
package com.brirevan.watch.dao.dailysport;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 目标天数
 *
 */
@DatabaseTable(tableName="daily_sport_target")
public class DbTarget {
    /**
     * ORMLite generates it on insert, so it is null until the row is saved.
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField
    private String watchId;

    /**
     * Primitive int, so a target that was never set reads and persists as 0.
     */
    @DatabaseField
    private int dayGoal;

    @DatabaseField
    private String mobileId;

    public int getDayGoal() {
        return dayGoal;
    }

    public Integer getId() {
        return id;
    }
    public String getMobileId() {
        return mobileId;
    }


    public String getWatchId() {
        return watchId;
    }

    public void setDayGoal(int dayGoal) {
        this.dayGoal = dayGoal;
    }

    public void setId(Integer id) {
        this.id = id;
    }
    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }
    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    @Override
    public String toString() {
        // Includes the null id of an unsaved object, which shows whether it was persisted.
        return "DbTarget{" +
                "id=" + id +
                ", watchId='" + watchId + '\'' +
                ", dayGoal=" + dayGoal +
                ", mobileId='" + mobileId + '\'' +
                '}';
    }
}
