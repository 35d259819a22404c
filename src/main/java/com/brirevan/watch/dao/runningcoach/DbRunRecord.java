/*
 * ORMLite entity for the running_coach_record table, one row per run tied to a watch id and a
 * string recordId besides the generated key. Fields mix boxed Integers, which can be NULL, with
 * primitive ints (countCalories, countDistance, isMonthFirst) that default to 0; startTime is a
 * java.util.Date column and pace and point are free-form strings. Accessors are direct field reads
 * and writes with no validation.
 */
package com.brirevan.watch.dao.runningcoach;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "running_coach_record")
public class DbRunRecord {

    /**
     * Boxed, so getCalories can return null; unboxing it into an int without a check throws
     * NullPointerException.
     */
    @DatabaseField
    private Integer calories;
    @DatabaseField
    private String comment;
    /**
     * Primitive, unlike calories and distance: a record built without setting it stores 0, never
     * NULL.
     */
    @DatabaseField
    private int countCalories;
    @DatabaseField
    private int countDistance;
    @DatabaseField
    private Integer distance;
    /**
     * Generated by the database on insert; a fresh object holds null here until ORMLite writes the
     * key back, while recordId is a separate String the caller sets.
     */
    @DatabaseField(generatedId = true)
    private Integer id;
    /**
     * An Integer rather than a boolean, so it can hold null or any int; the class does not
     * restrict it to 0 and 1.
     */
    @DatabaseField
    private Integer isComplete;
    /**
     * A primitive int flag, so unset means 0; nothing here limits its range.
     */
    @DatabaseField
    private int isMonthFirst;
    @DatabaseField
    private String pace;
    /**
     * Stored as one String column; the class does not parse it, so whatever format the caller
     * writes is kept as is.
     */
    @DatabaseField
    private String point;
    @DatabaseField
    private String recordId;
    @DatabaseField
    private String remark;
    @DatabaseField
    private Integer runTime;
    @DatabaseField
    private String starExplain;
    /**
     * Boxed Integer with no range check on the star level it holds.
     */
    @DatabaseField
    private Integer starLevel;
    /**
     * Mapped by ORMLite as a Date column; the getter returns the same Date instance that was set,
     * so changing that object afterwards also changes this record.
     */
    @DatabaseField
    private Date startTime;
    @DatabaseField
    private Integer type;
    @DatabaseField
    private String watchId;

    /**
     * 卡路里
     */
    public Integer getCalories() {
        return calories;
    }

    /**
     * 领教评论
     */
    public String getComment() {
        return comment;
    }

    public int getCountCalories() {
        return countCalories;
    }

    public int getCountDistance() {
        return countDistance;
    }

    /**
     * 跑步距离
     */
    public Integer getDistance() {
        return distance;
    }

    /**
     * id
     */
    public Integer getId() {
        return id;
    }

    /**
     * 是否完成
     */
    public Integer getIsComplete() {
        return isComplete;
    }

    public int getIsMonthFirst() {
        return isMonthFirst;
    }

    /**
     * 配速
     */
    public String getPace() {
        return pace;
    }

    /**
     * 坐标点
     */
    public String getPoint() {
        return point;
    }

    /**
     * 跑步记录id
     */
    public String getRecordId() {
        return recordId;
    }

    /**
     * 备注
     */
    public String getRemark() {
        return remark;
    }

    /**
     * 跑步时间
     */
    public Integer getRunTime() {
        return runTime;
    }

    /**
     * 星级说明
     */
    public String getStarExplain() {
        return starExplain;
    }

    /**
     * 星级
     */
    public Integer getStarLevel() {
        return starLevel;
    }

    /**
     * 开始时间
     */
    public Date getStartTime() {
        return startTime;
    }

    /**
     * 类型
     */
    public Integer getType() {
        return type;
    }

    /**
     * 手表id
     */
    public String getWatchId() {
        return watchId;
    }

    /**
     * 卡路里
     */
    public void setCalories(Integer calories) {
        this.calories = calories;
    }

    /**
     * 领教评论
     */
    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCountCalories(int countCalories) {
        this.countCalories = countCalories;
    }

    public void setCountDistance(int countDistance) {
        this.countDistance = countDistance;
    }

    /**
     * 跑步距离
     */
    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    /**
     * id
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * 是否完成
     */
    public void setIsComplete(Integer isComplete) {
        this.isComplete = isComplete;
    }

    public void setIsMonthFirst(int isMonthFirst) {
        this.isMonthFirst = isMonthFirst;
    }

    /**
     * 配速
     */
    public void setPace(String pace) {
        this.pace = pace;
    }

    /**
     * 坐标点
     */
    public void setPoint(String point) {
        this.point = point;
    }

    /**
     * 跑步记录id
     */
    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    /**
     * 备注
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * 跑步时间
     */
    public void setRunTime(Integer runTime) {
        this.runTime = runTime;
    }

    /**
     * 星级说明
     */
    public void setStarExplain(String starExplain) {
        this.starExplain = starExplain;
    }

    /**
     * 星级
     */
    public void setStarLevel(Integer starLevel) {
        this.starLevel = starLevel;
    }

    /**
     * 开始时间
     */
    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    /**
     * 类型
     */
    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * 手表id
     */
    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    /**
     * Prints id, recordId and watchId first, then the remaining fields; startTime goes through
     * Date.toString and quoted Strings show 'null' when unset.
     */
    @Override
    public String toString() {
        return "DbRunRecord{" +
                "id=" + id +
                ", recordId='" + recordId + '\'' +
                ", watchId='" + watchId + '\'' +
                ", type=" + type +
                ", startTime=" + startTime +
                ", distance=" + distance +
                ", runTime=" + runTime +
                ", calories=" + calories +
                ", pace='" + pace + '\'' +
                ", point='" + point + '\'' +
                ", isComplete=" + isComplete +
                ", starLevel=" + starLevel +
                ", starExplain='" + starExplain + '\'' +
                ", remark='" + remark + '\'' +
                ", comment='" + comment + '\'' +
                ", isMonthFirst=" + isMonthFirst +
                ", countDistance=" + countDistance +
                ", countCalories=" + countCalories +
                '}';
    }
}
