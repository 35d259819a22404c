/*
 * Maps one rejected stranger call for a watch to a row of the ORMLite table stranger_call, each
 * annotated field becoming a column. ORMLite reads and writes the fields by reflection by default,
 * so the getters and setters serve only app code. Every field is a boxed type, so any column can
 * be null on a row that never set it, and callers unboxing these values must check for null first.
 * toString prints every column for logging.
 */
package com.brirevan.component.api.refusestra.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 拒接三陌生号码页面数据实体
 *
 */

@DatabaseTable(tableName = "stranger_call")
public class StrangerCall {
    /**
     * ORMLite fills this id on insert because generatedId is set, so new objects should leave it
     * null and only rows read back carry a value.
     */
    @DatabaseField(generatedId = true, unique = true)
    private Integer id;//自增主键

    @DatabaseField
    private String watchId;//手表id

    @DatabaseField
    private String number;//手表号码

    @DatabaseField
    private String locale;//返回的地理信息

    /**
     * Stored as a nullable Long rather than a primitive, so a record without a call time reads
     * back as null instead of 0.
     */
    @DatabaseField
    private Long createTime;//呼叫时间

    @DatabaseField
    private Integer type;//呼叫类型

    @DatabaseField
    private Integer numberType;//号码类型

    /**
     * Keep the field name identiedId as written, since ORMLite derives the column name from it and
     * renaming would point at a different column.
     */
    @DatabaseField
    private Integer identiedId; //呼叫该条信息的数据id

    /**
     * The accessors are named getFromPush and setFromPush, without the "is" prefix that the field
     * carries.
     */
    @DatabaseField
    private Boolean isFromPush;//是否是推送的信息  true:是推送来的 false:点击拒接获取的

    /**
     * Null until set, so an unset row reads as neither added nor not added.
     */
    @DatabaseField
    private Boolean hadAddedShortNumber;//是否添加到短号

    public Boolean getFromPush() {
        return isFromPush;
    }

    public void setFromPush(Boolean fromPush) {
        isFromPush = fromPush;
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

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getNumberType() {
        return numberType;
    }

    public void setNumberType(Integer numberType) {
        this.numberType = numberType;
    }

    public Boolean getHadAddedShortNumber() {
        return hadAddedShortNumber;
    }

    public void setHadAddedShortNumber(Boolean hadAddedShortNumber) {
        this.hadAddedShortNumber = hadAddedShortNumber;
    }

    public Integer getIdentiedId() {
        return identiedId;
    }

    public void setIdentiedId(Integer identiedId) {
        this.identiedId = identiedId;
    }

    /**
     * Lists every column in declaration order, quoting the string fields.
     */
    @Override
    public String toString() {
        return "StrangerCall{" +
                "id=" + id +
                ", watchId='" + watchId + '\'' +
                ", number='" + number + '\'' +
                ", locale='" + locale + '\'' +
                ", createTime=" + createTime +
                ", type=" + type +
                ", numberType=" + numberType +
                ", identiedId=" + identiedId +
                ", isFromPush=" + isFromPush +
                ", hadAddedShortNumber=" + hadAddedShortNumber +
                '}';
    }
}
