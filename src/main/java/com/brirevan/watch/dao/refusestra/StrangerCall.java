/*
 * Maps one stranger-call record per row of the stranger_call table through ORMLite annotations. A
 * record holds the watch it concerns, the calling number and its location, a creation time, type
 * fields and two boolean flags. ORMLite uses the field names as column names, so StrangerCallDao
 * refers to them by those names.
 */
package com.brirevan.watch.dao.refusestra;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "stranger_call")
public class StrangerCall {

    /**
     * ORMLite assigns this key on insert, so it stays null until the record has been created.
     */
    @DatabaseField(generatedId = true, unique = true)
    private Integer id;//主键

    @DatabaseField
    private String watchId;//手表ID

    @DatabaseField
    private String number;//电话号码

    @DatabaseField
    private String locale;//来电地点

    /**
     * Compared with gt and le in StrangerCallDao, so it must be set for time-based queries and
     * deletes to include the record.
     */
    @DatabaseField
    private Long createTime;//创建时间

    /**
     * StrangerCallDao can bulk-rewrite this column from one value to another for a whole watch.
     */
    @DatabaseField
    private Integer type;//消息类型

    @DatabaseField
    private Integer numberType;//号码类型

    @DatabaseField
    private Integer identiedId;

    /**
     * The column takes the field name isFromPush, even though the accessors are named getFromPush
     * and setFromPush.
     */
    @DatabaseField
    private Boolean isFromPush;//是否来自推送

    /**
     * StrangerCallDao updates this flag on every record of a number at once.
     */
    @DatabaseField
    private Boolean hadAddedShortNumber;//是否已经添加到短号簿

    /**
     * ORMLite needs a no-argument constructor to build instances from query results.
     */
    public StrangerCall() {
    }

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
     * Lists every field, including nulls as "null", for logging.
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
