/*
 * Maps one row of watch_integral_task, a points-earning task shown for a watch, with its target
 * count, progress so far and reward. WatchIntegralTaskDao replaces all of a watch's tasks at once
 * and reads them back by watchId. Besides the ORMLite mapping, the class offers an all-fields
 * constructor for building rows from other data.
 */
package com.brirevan.watch.dao.paradise;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Description :手表积分任务类
 *
 */
@DatabaseTable(tableName = "watch_integral_task")
public class WatchIntegralTask {
    /**
     * Generated on insert; the all-fields constructor leaves it null so the database assigns it.
     */
    @DatabaseField(generatedId = true, unique = true)
    private Integer id;

    @DatabaseField
    private String watchId;//手表ID

    @DatabaseField
    private String name;//任务名称

    /**
     * Task number as an Integer, separate from both the generated id and the display name.
     */
    @DatabaseField
    private Integer code;//任务编号

    @DatabaseField
    private Integer type;//任务类型

    /**
     * How many completions the task requires, compared against stepFinishedCount for progress.
     */
    @DatabaseField
    private Integer targetCompletionNum;//任务完成次数

    @DatabaseField
    private Integer stepFinishedCount;//阶段任务完成次数

    /**
     * Reward kept as a String here, unlike the Integer points fields in WatchIntegral, so any
     * arithmetic needs parsing first.
     */
    @DatabaseField
    private String integral;//任务获得的积分

    /**
     * Stored as given; nothing in this class compares or interprets it.
     */
    @DatabaseField
    private String latestVersion;//证明最新版本和旧版本的区别

    @DatabaseField
    private String taskPictureUrl;//任务图片的url

    @DatabaseField
    private String androidController;

    /**
     * The no-argument constructor lets ORMLite create instances when it reads rows; removing it
     * would break loading from the table.
     */
    public  WatchIntegralTask() {}

    /**
     * Takes code before name, unlike the field order, so swapping positional arguments of the same
     * type would compile but misplace values. For example, the Integer code 3 and the Integer type
     * 1 could be switched without any error.
     */
    public WatchIntegralTask(String watchId, Integer code, String name, Integer type, Integer targetCompletionNum, Integer stepFinishedCount,
                             String integral, String latestVersion, String taskPictureUrl, String androidController) {
        this.watchId = watchId;
        this.code = code;
        this.name = name;
        this.type = type;
        this.targetCompletionNum = targetCompletionNum;
        this.stepFinishedCount = stepFinishedCount;
        this.integral = integral;
        this.latestVersion = latestVersion;
        this.taskPictureUrl = taskPictureUrl;
        this.androidController = androidController;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getTargetCompletionNum() {
        return targetCompletionNum;
    }

    public void setTargetCompletionNum(Integer targetCompletionNum) {
        this.targetCompletionNum = targetCompletionNum;
    }

    public Integer getStepFinishedCount() {
        return stepFinishedCount;
    }

    public void setStepFinishedCount(Integer stepFinishedCount) {
        this.stepFinishedCount = stepFinishedCount;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public String getTaskPictureUrl() {
        return taskPictureUrl;
    }

    public void setTaskPictureUrl(String taskPictureUrl) {
        this.taskPictureUrl = taskPictureUrl;
    }

    public String getAndroidController() {
        return androidController;
    }

    public void setAndroidController(String androidController) {
        this.androidController = androidController;
    }

    @Override
    public String toString() {
        // Debug text that quotes every String field, including the reward, which is stored as
        // text.
        return "WatchIntegralTask{" +
                "id=" + id +
                ", watchId='" + watchId + '\'' +
                ", code=" + code +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", targetCompletionNum=" + targetCompletionNum +
                ", stepFinishedCount=" + stepFinishedCount +
                ", integral='" + integral + '\'' +
                ", latestVersion='" + latestVersion + '\'' +
                ", taskPictureUrl='" + taskPictureUrl + '\'' +
                ", androidController='" + androidController + '\'' +
                '}';
    }
}
