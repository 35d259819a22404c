/*
 * ORMLite entity for one class-time do-not-disturb task in the class_mode table, holding morning,
 * afternoon and evening switches and times for a watch. Most fields are persisted columns. action
 * and isRun have no @DatabaseField, so they exist only in memory and stay null on objects loaded
 * from the database. toString serializes the object to JSON.
 */
package com.brirevan.component.api.classmode.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.brirevan.watch.util.JSONUtil;

/**
 * Summary: 课程模式实体类
 */
@DatabaseTable(tableName = "class_mode")
public class ClassMode {
    /**
     * generatedId lets the database assign the id on insert, so leave it null for new rows.
     */
    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String watchId;//设备Id
    /**
     * unique makes the database reject a second row with the same classId, so each task id maps to
     * at most one row.
     */
    @DatabaseField(unique = true)
    private String classId;//任务列表唯一一个id
    @DatabaseField
    private String title;//任务标题
    /**
     * The switches are Integer, not boolean, so they can be null when a column is empty. Unboxing
     * a null switch throws NullPointerException.
     */
    @DatabaseField
    private Integer amSwitch;//上午开关
    @DatabaseField
    private String amTime;//上课请勿打扰上午设置时间
    @DatabaseField
    private Integer pmSwitch;//下午开关
    @DatabaseField
    private String pmTime;//上课请勿打扰下午设置时间
    @DatabaseField
    private Integer nmSwitch;//晚上开关
    @DatabaseField
    private String nmTime;//上课请勿打扰晚上设置时间
    @DatabaseField
    private Integer classSwitch;//任务列表开关
    @DatabaseField
    private Integer classWeek;//任务列表星期

    @DatabaseField
    private Integer type;//任务类型

    // 不存库
    private Integer action;

    @DatabaseField
    private Long createTime;//创建时间

    /**
     * isRun is also not a column, so it is null on rows read from the database until setRun is
     * called.
     */
    private Boolean isRun;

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

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getAmSwitch() {
        return amSwitch;
    }

    public void setAmSwitch(Integer amSwitch) {
        this.amSwitch = amSwitch;
    }

    public String getAmTime() {
        return amTime;
    }

    public void setAmTime(String amTime) {
        this.amTime = amTime;
    }

    public Integer getPmSwitch() {
        return pmSwitch;
    }

    public void setPmSwitch(Integer pmSwitch) {
        this.pmSwitch = pmSwitch;
    }

    public String getPmTime() {
        return pmTime;
    }

    public void setPmTime(String pmTime) {
        this.pmTime = pmTime;
    }

    public Integer getNmSwitch() {
        return nmSwitch;
    }

    public void setNmSwitch(Integer nmSwitch) {
        this.nmSwitch = nmSwitch;
    }

    public String getNmTime() {
        return nmTime;
    }

    public void setNmTime(String nmTime) {
        this.nmTime = nmTime;
    }

    public Integer getClassSwitch() {
        return classSwitch;
    }

    public void setClassSwitch(Integer classSwitch) {
        this.classSwitch = classSwitch;
    }

    public Integer getClassWeek() {
        return classWeek;
    }

    public void setClassWeek(Integer classWeek) {
        this.classWeek = classWeek;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Integer getAction() {
        return action;
    }

    public void setAction(Integer action) {
        this.action = action;
    }

    /**
     * Returns the Boolean wrapper, and a null value throws NullPointerException if it is unboxed
     * in a condition.
     */
    public Boolean isRun() {
        return isRun;
    }

    public void setRun(Boolean run) {
        this.isRun = run;
    }

    @Override
    public String toString() {
        return JSONUtil.toJSON(this);
    }
}
