/*
 * Maps one row of the contact table through ORMLite: a generated integer key plus watch,
 * phone-number, friend-watch and display columns for one contact of a watch. contactId,
 * mobileWatchId and friendServerId are each declared unique on their own, so the table rejects two
 * rows that share a non-null value in any one of them. The class only holds state: numeric codes
 * such as contactType, status and the hide flags are stored as given, with no checks or defaults,
 * and toString prints every column.
 */
package com.brirevan.watch.dao.contact.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 数据库实体类
 *
 * @Description: 联系人、手表亲友表
 */
@DatabaseTable(tableName = "contact")
public class DbContact {

    /**
     * Generated key that ORMLite fills in when the row is created; a contact built in code has
     * null here until then.
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    //======================= private变量 ===================================
    /**
     * 手表ID
     */
    @DatabaseField
    private String watchId;

    /**
     * 人手机/手表ID（0为默认手机，1为第二手机）
     */
    @DatabaseField
    private String mobileId;

    /**
     * 呼叫昵称
     */
    @DatabaseField
    private String salutation;

    /**
     * 长号
     */
    @DatabaseField
    private String longNumber;

    /**
     * 短号
     */
    @DatabaseField
    private String shortNumber;

    /**
     * 短号ID
     */
    @DatabaseField
    private String shortNumberId;

    /**
     * contactType(0:妈妈，1:爸爸，2:家长，3:其他)
     * shortNumberType(0: 家长，1: 同学，2: 老师，3:自定义)
     */
    @DatabaseField
    private Integer contactType;

    /**
     * 手机号ID
     */
    @DatabaseField
    private String numberId;

    /**
     * status(0: Default,1: System）
     */
    @DatabaseField
    private Integer status;

    /**
     * index (序号)
     */
    @DatabaseField
    private Integer index;

    /**
     * contactId（0：默认表示添加联系人, 其他_手表ID：表示添加的其他手表亲友id(不包含直播)）
     */
    @DatabaseField(unique = true)
    private String contactId;

    /**
     * 亲友手表ID（0：表示添加数据为手机）
     */
    @DatabaseField(unique = true)
    private String mobileWatchId;

    /**
     * 亲友手表类型
     */
    @DatabaseField
    private Integer mobileWatchType;

    /**
     * 亲友手表id
     */
    @DatabaseField(unique = true)
    private String friendServerId;

    /**
     * 亲友手表电话号码
     */
    @DatabaseField
    private String friendWatchNumber;
    /**
     * 亲友手表短号
     */
    @DatabaseField
    private String friendShortNumber;

    /**
     * 亲友手表ID
     */
    @DatabaseField
    private String friendWatchId;

    /**
     * 亲友手表备注名
     */
    @DatabaseField
    private String friendName;

    /**
     * 亲友手表绑定的电话号码
     */
    @DatabaseField
    private String friendBindNumber;

    /**
     * 原始名称
     */
    @DatabaseField
    private String friendOriginalName;

    /**
     * 0：备注联系人名称，1：显示联系人名称
     */
    @DatabaseField
    private Integer remarkFriendName;

    /** 是否屏蔽长号(1:屏蔽，0:非屏蔽) */
    @DatabaseField
    private Integer longNumberIsHide;

    /** 是否屏蔽短号(1:屏蔽，0:非屏蔽) */
    @DatabaseField
    private Integer shortNumberIsHide;

    /** 别人眼里的头像 */
    @DatabaseField
    private String friendIcon;

    /** 自己眼里的头像 */
    @DatabaseField
    private String customIcon;
    
    /** 是否为常用联系人 */
    @DatabaseField
    private String isFrequent;

    /** 宝宝接听时自动免提开关(0:enable ; 1:disable)  */
    @DatabaseField
    private Integer autoCall;

    /** 身份：1、宝宝；0：家人 */
    @DatabaseField
    private Integer role;
    
    /** 排序标识 */
    @DatabaseField
    private Integer sortSn;


    //======================= set get ===========================================
    public Integer getId() {
        // Returns null for a contact that was never stored or read back, so callers using it as a
        // row key must check it first.
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getWatchId() {
        // Text column with no unique flag, so many contacts can share one watchId.
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getSalutation() {
        return salutation;
    }

    public void setSalutation(String salutation) {
        this.salutation = salutation;
    }

    public String getLongNumber() {
        // Stored exactly as set; this getter does not consult longNumberIsHide.
        return longNumber;
    }

    public void setLongNumber(String longNumber) {
        // No formatting or validation is applied to the number.
        this.longNumber = longNumber;
    }

    public String getShortNumber() {
        // Returned even when shortNumberIsHide marks it hidden; applying that flag is up to the
        // caller.
        return shortNumber;
    }

    public void setShortNumber(String shortNumber) {
        this.shortNumber = shortNumber;
    }

    public Integer getContactType() {
        // Returns the raw Integer, which is null when the column was never set, so unboxing it to
        // int without a check throws a NullPointerException.
        return contactType;
    }

    public void setContactType(Integer contactType) {
        // Accepts any Integer; the value is not checked against the codes listed on the field.
        this.contactType = contactType;
    }

    public String getNumberId() {
        return numberId;
    }

    public void setNumberId(String numberId) {
        this.numberId = numberId;
    }

    public Integer getStatus() {
        // Nullable like the other Integer columns; no default of 0 is applied.
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public String getContactId() {
        // Unique column: the table rejects a second row that holds the same non-null contactId.
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getMobileWatchId() {
        // Unique on its own, independent of contactId, so two rows clash if either value repeats.
        return mobileWatchId;
    }

    public void setMobileWatchId(String mobileWatchId) {
        this.mobileWatchId = mobileWatchId;
    }

    public String getMobileId() {
        // Kept as a String although the field comment gives numeric codes, so compare it against
        // "0" or "1", not against 0 or 1.
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public String getFriendServerId() {
        // A third unique column, separate from contactId and mobileWatchId.
        return friendServerId;
    }

    public void setFriendServerId(String friendServerId) {
        this.friendServerId = friendServerId;
    }

    public Integer getMobileWatchType() {
        return mobileWatchType;
    }

    public void setMobileWatchType(Integer mobileWatchType) {
        this.mobileWatchType = mobileWatchType;
    }

    public String getShortNumberId() {
        return shortNumberId;
    }

    public void setShortNumberId(String shortNumberId) {
        this.shortNumberId = shortNumberId;
    }

    public String getFriendWatchNumber() {
        return friendWatchNumber;
    }

    public void setFriendWatchNumber(String friendWatchNumber) {
        this.friendWatchNumber = friendWatchNumber;
    }

    public String getFriendShortNumber() {
        return friendShortNumber;
    }

    public void setFriendShortNumber(String friendShortNumber) {
        this.friendShortNumber = friendShortNumber;
    }

    public String getFriendWatchId() {
        // Unlike friendServerId, this column is not unique, so several rows may hold the same
        // value.
        return friendWatchId;
    }

    public void setFriendWatchId(String friendWatchId) {
        this.friendWatchId = friendWatchId;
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

    public String getFriendBindNumber() {
        return friendBindNumber;
    }

    public void setFriendBindNumber(String friendBindNumber) {
        this.friendBindNumber = friendBindNumber;
    }

    public Integer getRemarkFriendName() {
        // Nullable flag; a null value matches neither documented code, so callers must choose a
        // fallback.
        return remarkFriendName;
    }

    public void setRemarkFriendName(Integer remarkFriendName) {
        this.remarkFriendName = remarkFriendName;
    }

    public Integer getLongNumberIsHide() {
        return longNumberIsHide;
    }

    public void setLongNumberIsHide(Integer longNumberIsHide) {
        this.longNumberIsHide = longNumberIsHide;
    }

    public Integer getShortNumberIsHide() {
        return shortNumberIsHide;
    }

    public void setShortNumberIsHide(Integer shortNumberIsHide) {
        this.shortNumberIsHide = shortNumberIsHide;
    }

    public String getFriendIcon() {
        // Only the stored string; no image is loaded or checked here, and customIcon is a separate
        // column.
        return friendIcon;
    }

    public void setFriendIcon(String friendIcon) {
        this.friendIcon = friendIcon;
    }

    public String getCustomIcon() {
        return customIcon;
    }

    public void setCustomIcon(String customIcon) {
        this.customIcon = customIcon;
    }

    public String getIsFrequent() {
        // Stored as text rather than as an Integer like the other flags, so callers compare string
        // values.
        return isFrequent;
    }

    public void setIsFrequent(String isFrequent) {
        this.isFrequent = isFrequent;
    }

    public Integer getAutoCall() {
        // Here 0 means enabled, whereas in the two hide flags 1 marks the active state; the getter
        // returns the stored code unchanged.
        return autoCall;
    }

    public void setAutoCall(Integer autoCall) {
        this.autoCall = autoCall;
    }

    public Integer getRole() {
        // Nullable; null is neither of the two documented roles.
        return role;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    public Integer getSortSn() {
        // Nullable Integer; sorting code that unboxes it needs a fallback for rows without a
        // value.
        return sortSn;
    }

    public void setSortSn(Integer sortSn) {
        this.sortSn = sortSn;
    }


    @Override
    public String toString() {
        // Quotes String columns and leaves Integer columns bare, so a null text field prints as
        // 'null' in quotes while a null number prints as null.
        return "DbContact{"
                + "id=" + id
                + ", watchId='" + watchId + '\''
                + ", mobileId='" + mobileId + '\''
                + ", salutation='" + salutation + '\''
                + ", longNumber='" + longNumber + '\''
                + ", shortNumber='" + shortNumber + '\''
                + ", shortNumberId='" + shortNumberId + '\''
                + ", contactType=" + contactType
                + ", numberId='" + numberId + '\''
                + ", status=" + status
                + ", index=" + index
                + ", contactId='" + contactId + '\''
                + ", mobileWatchId='" + mobileWatchId + '\''
                + ", mobileWatchType=" + mobileWatchType
                + ", friendServerId='" + friendServerId + '\''
                + ", friendWatchNumber='" + friendWatchNumber + '\''
                + ", friendShortNumber='" + friendShortNumber + '\''
                + ", friendWatchId='" + friendWatchId + '\''
                + ", friendName='" + friendName + '\''
                + ", friendBindNumber='" + friendBindNumber + '\''
                + ", friendOriginalName='" + friendOriginalName + '\''
                + ", remarkFriendName=" + remarkFriendName
                + ", longNumberIsHide=" + longNumberIsHide
                + ", shortNumberIsHide=" + shortNumberIsHide
                + ", friendIcon='" + friendIcon + '\''
                + ", customIcon='" + customIcon + '\''
                + ", isFrequent='" + isFrequent + '\''
                + ", autoCall=" + autoCall
                + ", role=" + role
                + ", sortSn=" + sortSn
                + '}';
    }
}
