/*
 * Maps one row of the ORMLite table contact: a contact entry tied to a watch, with long and short
 * numbers, names, hide flags and the details of a watch friend. ContactDao reads and writes these
 * objects using the field names as column names, so renaming a field renames its column and breaks
 * the string keys used there. The class holds no logic beyond plain accessors and toString. Every
 * persisted value is a wrapper type or String, so any of them can be null, including on a loaded
 * row.
 */
package com.brirevan.watch.dao.account.mobilewatch;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 通讯录模型类
 *
 */
@DatabaseTable(tableName = "contact")
public class Contact {

    /**
     * generatedId lets the database assign this key. It stays null on a new object until ORMLite
     * creates the row and writes the assigned value back into this field.
     */
    @DatabaseField(generatedId = true)
    private Integer id;
    /**
     * Not declared unique, so many rows may carry the same watchId. That is why ContactDao returns
     * a list when querying by this column alone.
     */
    @DatabaseField
    private String watchId;
    /**
     * Not unique either. ContactDao.queryByMobileId therefore yields just the first of possibly
     * several matching rows.
     */
    @DatabaseField
    private String mobileId;
    @DatabaseField
    private String salutation;
    @DatabaseField
    private String longNumber;
    @DatabaseField
    private String shortNumber;
    @DatabaseField
    private String shortNumberId;//短号码的 id
    @DatabaseField
    private Integer contactType;
    /**
     * numberId has no unique constraint, so a lookup by it may match several rows while returning
     * only the first.
     */
    @DatabaseField
    private String numberId;
    @DatabaseField
    private Integer status;
    @DatabaseField
    private Integer index;
    /**
     * unique = true adds a UNIQUE constraint, so inserting a second row with the same non-null
     * contactId fails. SQLite accepts several NULLs in a unique column, so rows left without this
     * id do not collide.
     */
    @DatabaseField(unique = true)
    private String contactId;
    /**
     * Unique like contactId. This lets ContactDao query, update and delete by mobileWatchId as if
     * it were a key of a single row.
     */
    @DatabaseField(unique = true)
    private String mobileWatchId;
    @DatabaseField
    private Integer mobileWatchType;
    //存储手表对应好友的信息
    @DatabaseField(unique = true)
    private String friendServerId;
    /**
     * Of the friend fields, only friendServerId above is unique. friendWatchId and the numbers
     * below may repeat across rows, so ContactDao pairs friendWatchId with watchId to pick one
     * row.
     */
    @DatabaseField
    private String friendWatchNumber;
    @DatabaseField
    private String friendShortNumber;
    @DatabaseField
    private String friendWatchId;
    @DatabaseField
    private String friendName;
    //移动联系人绑定的手机号码
    @DatabaseField
    private String friendBindNumber;
    @DatabaseField
    private String friendOriginalName;  // 手表原始的昵称
    /**
     * An Integer flag that is null until set. Unboxing it into an int without a null check throws
     * NullPointerException.
     */
    @DatabaseField
    private Integer longNumberIsHide;  // 长号码是否隐藏
    @DatabaseField
    private Integer shortNumberIsHide;  // 短号码是否隐藏
    @DatabaseField
    private String customIcon; // 自定义头像名字
    /**
     * Stored as text, unlike the Integer hide and autoCall flags. Checks on it must compare String
     * values.
     */
    @DatabaseField
    private String isFrequent;  // 是否是频繁联系人
    /**
     * Null when never assigned, like the other Integer flags.
     */
    @DatabaseField
    private Integer autoCall;   // 是否支持自动接打


    /**
     * All accessors store and return values as they are, with no checks, defaults or copies.
     */
    public Integer getAutoCall() {
        return autoCall;
    }

    public void setAutoCall(Integer autoCall) {
        this.autoCall = autoCall;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public Integer getContactType() {
        return contactType;
    }

    public void setContactType(Integer contactType) {
        this.contactType = contactType;
    }

    public String getCustomIcon() {
        return customIcon;
    }

    public void setCustomIcon(String customIcon) {
        this.customIcon = customIcon;
    }

    public String getFriendBindNumber() {
        return friendBindNumber;
    }

    public void setFriendBindNumber(String friendBindNumber) {
        this.friendBindNumber = friendBindNumber;
    }

    public String getFriendName() {
        return friendName;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public String getFriendOriginalName() {
        return friendOriginalName;
    }

    public void setFriendOriginalName(String friendOriginalName) {
        this.friendOriginalName = friendOriginalName;
    }

    public String getFriendServerId() {
        return friendServerId;
    }

    public void setFriendServerId(String friendServerId) {
        this.friendServerId = friendServerId;
    }

    public String getFriendShortNumber() {
        return friendShortNumber;
    }

    public void setFriendShortNumber(String friendShortNumber) {
        this.friendShortNumber = friendShortNumber;
    }

    public String getFriendWatchId() {
        return friendWatchId;
    }

    public void setFriendWatchId(String friendWatchId) {
        this.friendWatchId = friendWatchId;
    }

    public String getFriendWatchNumber() {
        return friendWatchNumber;
    }

    public void setFriendWatchNumber(String friendWatchNumber) {
        this.friendWatchNumber = friendWatchNumber;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public String getIsFrequent() {
        return isFrequent;
    }

    public void setIsFrequent(String isFrequent) {
        this.isFrequent = isFrequent;
    }

    public String getLongNumber() {
        return longNumber;
    }

    public void setLongNumber(String longNumber) {
        this.longNumber = longNumber;
    }

    public Integer getLongNumberIsHide() {
        return longNumberIsHide;
    }

    public void setLongNumberIsHide(Integer longNumberIsHide) {
        this.longNumberIsHide = longNumberIsHide;
    }

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public String getMobileWatchId() {
        return mobileWatchId;
    }

    public void setMobileWatchId(String mobileWatchId) {
        this.mobileWatchId = mobileWatchId;
    }

    public Integer getMobileWatchType() {
        return mobileWatchType;
    }

    public void setMobileWatchType(Integer mobileWatchType) {
        this.mobileWatchType = mobileWatchType;
    }

    public String getNumberId() {
        return numberId;
    }

    public void setNumberId(String numberId) {
        this.numberId = numberId;
    }

    public String getSalutation() {
        return salutation;
    }

    public void setSalutation(String salutation) {
        this.salutation = salutation;
    }

    public String getShortNumber() {
        return shortNumber;
    }

    public void setShortNumber(String shortNumber) {
        this.shortNumber = shortNumber;
    }

    public String getShortNumberId() {
        return shortNumberId;
    }

    public void setShortNumberId(String shortNumberId) {
        this.shortNumberId = shortNumberId;
    }

    public Integer getShortNumberIsHide() {
        return shortNumberIsHide;
    }

    public void setShortNumberIsHide(Integer shortNumberIsHide) {
        this.shortNumberIsHide = shortNumberIsHide;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    /**
     * Concatenates every persisted field in declaration order. String values are wrapped in single
     * quotes and Integers are left bare, so a null watchId prints as watchId='null' while a null
     * status prints as status=null.
     */
    @Override
    public String toString() {
        return "Contact{" +
                "id=" + id +
                ", watchId='" + watchId + '\'' +
                ", mobileId='" + mobileId + '\'' +
                ", salutation='" + salutation + '\'' +
                ", longNumber='" + longNumber + '\'' +
                ", shortNumber='" + shortNumber + '\'' +
                ", shortNumberId='" + shortNumberId + '\'' +
                ", contactType=" + contactType +
                ", numberId='" + numberId + '\'' +
                ", status=" + status +
                ", index=" + index +
                ", contactId='" + contactId + '\'' +
                ", mobileWatchId='" + mobileWatchId + '\'' +
                ", mobileWatchType=" + mobileWatchType +
                ", friendServerId='" + friendServerId + '\'' +
                ", friendWatchNumber='" + friendWatchNumber + '\'' +
                ", friendShortNumber='" + friendShortNumber + '\'' +
                ", friendWatchId='" + friendWatchId + '\'' +
                ", friendName='" + friendName + '\'' +
                ", friendBindNumber='" + friendBindNumber + '\'' +
                ", friendOriginalName='" + friendOriginalName + '\'' +
                ", longNumberIsHide=" + longNumberIsHide +
                ", shortNumberIsHide=" + shortNumberIsHide +
                ", customIcon='" + customIcon + '\'' +
                ", isFrequent='" + isFrequent + '\'' +
                ", autoCall=" + autoCall +
                '}';
    }
}
