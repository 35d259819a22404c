/*
 * ORMLite entity for the watch_integral_task table, with one row per task for a watch. Each row
 * holds the task's code, type, step progress, the points it awards, and a picture URL and jump
 * string for showing and opening the task. Rows can be built either empty, for ORMLite when
 * reading, or with the full constructor, for filling from other data before saving.
 */
package com.brirevan.component.api.integral.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * com.brirevan.component.api.integral.bean
 *
 * @desc 积分任务数据库
 */
@DatabaseTable(tableName = "watch_integral_task")
public class WatchIntegralTask {

    /**
     * Generated by ORMLite when the row is created; neither constructor sets it.
     */
    @DatabaseField(generatedId = true, unique = true)
    private Integer id;
    @DatabaseField
    private String watchId; // 手表的id
    @DatabaseField
    private Integer code; // 任务编码
    @DatabaseField
    private String name; // 任务名称
    /**
     * Per the field comment, 1 is a one-time task and 2 is a daily task; any other value has no
     * meaning here.
     */
    @DatabaseField
    private Integer type; // 任务类型(1 ：一次性任务  2：每天任务)
    /**
     * Together with stepFinishedCount this gives progress, read as stepFinishedCount steps done
     * out of this target, for example 2 of 5.
     */
    @DatabaseField
    private Integer targetCompletionNum; // 通关设定步骤数
    @DatabaseField
    private Integer stepFinishedCount; // 任务当前步骤数
    /**
     * Stored as a String, unlike the Integer integral in WatchIntegral, so convert it before doing
     * arithmetic.
     */
    @DatabaseField
    private String integral; // 完成后积分
    @DatabaseField
    private String latestVersion; // 填写开始版本
    @DatabaseField
    private String taskPictureUrl; // 任务图片地址
    /**
     * An opaque string kept for navigation; this class never parses it.
     */
    @DatabaseField
    private String androidController; // 用来跳转的协议字符串

    /**
     * ORMLite needs a no-argument constructor to create objects from query results, so keep it
     * even if unused elsewhere.
     */
    public WatchIntegralTask() {
        super();
    }

    /**
     * Sets every column except id, so an object built here is ready to be inserted with a
     * generated id.
     */
    public WatchIntegralTask(String watchId,
                             Integer code, String name, Integer type, Integer targetCompletionNum,
                             Integer stepFinishedCount, String integral, String latestVersion,
                             String taskPictureUrl, String androidController) {
        super();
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
        // Prints all columns, including the picture URL and jump string, for logging.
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
