/*
 * Describes one school-guard setting of a watch as a row of the ORMLite table school_guard_set,
 * with an id the database generates on insert. Only fields marked @DatabaseField are stored.
 * Address and isFromBabyInfo therefore live only on the in-memory object and come back at their
 * defaults after a read from the table. toString returns whatever JSONUtil builds from the object
 * rather than a hand-written field list.
 */
package com.brirevan.watch.dao.schoolguard;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.brirevan.watch.util.JSONUtil;

@DatabaseTable(tableName = "school_guard_set")
public class SchoolGuardSet {

    /**
     * Together with type, this is the key SchoolGuardSetDao uses to find and update a row.
     */
    @DatabaseField
    private String watchId;

    @DatabaseField
    private Integer type;

    @DatabaseField
    private Integer shape;

    @DatabaseField
    private String zone;

    @DatabaseField
    private String describe;

    @DatabaseField
    private String period;

    /**
     * The switch fields are nullable Integers, so an unset value is stored as null rather than 0.
     */
    @DatabaseField
    private Integer arriveSwitch;

    @DatabaseField
    private Integer leaveSwitch;

    @DatabaseField
    private String updateTime;

    /**
     * Null on a new object until the database assigns it on insert.
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField
    private String sgSetId;

    /**
     * Not persisted; null unless set in code.
     */
    private String address;

    /**
     * Not persisted; as a primitive it is false unless set.
     */
    private boolean isFromBabyInfo;

    @DatabaseField
    private Integer legalHolidaySwitch;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getShape() {
        return shape;
    }

    public void setShape(Integer shape) {
        this.shape = shape;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public Integer getArriveSwitch() {
        return arriveSwitch;
    }

    public void setArriveSwitch(Integer arriveSwitch) {
        this.arriveSwitch = arriveSwitch;
    }

    public Integer getLeaveSwitch() {
        return leaveSwitch;
    }

    public void setLeaveSwitch(Integer leaveSwitch) {
        this.leaveSwitch = leaveSwitch;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getSgSetId() {
        return sgSetId;
    }

    public void setSgSetId(String sgSetId) {
        this.sgSetId = sgSetId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean getIsFromBabyInfo() {
        return isFromBabyInfo;
    }

    public void setIsFromBabyInfo(boolean isFromBabyInfo) {
        this.isFromBabyInfo = isFromBabyInfo;
    }

    public Integer getLegalHolidaySwitch() {
        return legalHolidaySwitch;
    }

    public void setLegalHolidaySwitch(Integer legalHolidaySwitch) {
        this.legalHolidaySwitch = legalHolidaySwitch;
    }

    /**
     * The output depends entirely on JSONUtil, including whether the unpersisted fields appear.
     */
    @Override
    public String toString() {
        return JSONUtil.toJSON(this);
    }

}
