/*
 * Holds one class-mode record per row of the class_mode table, mapped by OrmLite. Fields marked
 * @DatabaseField are columns, while isRun and action are plain fields that live only in memory and
 * are not stored. The am, pm and nm slots each pair an Integer switch with a time string, and
 * classSwitch, classWeek, type and createTime complete the stored record. toString serializes the
 * object through JSONUtil, and that output is what the DAO's failure messages print.
 */
package com.brirevan.watch.dao.baby;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.brirevan.watch.util.JSONUtil;

@DatabaseTable(tableName = "class_mode")
public class ClassMode {

    /**
     * The database assigns this key on insert, so new records leave it null.
     */
    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String watchId;
    /**
     * Unique in the table. ClassModeDao uses it as the key for lookups, updates and single
     * deletes, and create refuses a record without it.
     */
    @DatabaseField(unique = true)
    private String classId;//云端id
    @DatabaseField
    private String title;
    @DatabaseField
    private Integer amSwitch;
    @DatabaseField
    private String amTime;
    @DatabaseField
    private Integer pmSwitch;
    @DatabaseField
    private String pmTime;
    @DatabaseField
    private Integer nmSwitch;
    @DatabaseField
    private String nmTime;
    @DatabaseField
    private Integer classSwitch;
    @DatabaseField
    private Integer classWeek;
    /**
     * 上课模式类型，type为1 表示用户手动添加的自定义模式
     */
    @DatabaseField
    private Integer type;
    /**
     * 数据创建时间
     */
    @DatabaseField
    private Long createTime;

    /**
     * 是否启动
     **/
    private Boolean isRun;

    /**
     * 手表处理后返回结果
     */
    private Integer action;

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
     * Returns the boxed Boolean, which is null when setRun was never called; unboxing it in a
     * condition would then throw.
     */
    public Boolean isRun() {
        return isRun;
    }

    public void setRun(Boolean run) {
        isRun = run;
    }

    /**
     * Used by the %s placeholders in ClassModeDao failure messages, so those logs contain the
     * JSONUtil form of the record.
     */
    @Override public String toString() {
        return JSONUtil.toJSON(this);
    }
}
