/*
 * Holds one friend entry of a watch. It keeps string IDs, numeric IM IDs, names, numbers, icons
 * and display flags, each behind a plain getter and setter. No field is checked or derived from
 * another, and toString prints all eighteen fields.
 */
package com.brirevan.watch.net.watch.bean.contact;

/**
 * 手表好友更新信息
 *
 */
public class NetWatchFriendBean {

    private String id; //ID

    /**
     * dialogId and friendId are strings, while imDialogId and imFriendId below are longs. Both
     * forms are kept side by side, and setting one never updates the other.
     */
    private String dialogId; //所属手表聊天记录列表ID

    private String watchId; //手表ID

    private String friendId; //好友ID

    private String friendName; //好友名称

    /**
     * friendName and originalName are stored independently. remarkFriendName is an Integer, so
     * null, 0 and any other value are kept exactly as given, and nothing here picks which name to
     * use.
     */
    private String originalName; //原始好友名称

    private Integer remarkFriendName; //是否备注名称

    private String number;

    private String shortNumber;    //短号

    private Integer mobileNumberIsHide;    //手机号码是否隐藏显示

    private String numberId;

    private Integer shortNumberIsHide;

    /**
     * This is a primitive long, so an unset value reads as 0 rather than null. That default cannot
     * be told apart from an ID that really is 0. The same holds for imFriendId.
     */
    private long imDialogId; //聊天记录列表ID

    private long imFriendId; //好友ID

    private String customIcon;

    /**
     * customIcon and icon are separate strings, and neither getter falls back to the other when
     * one is null.
     */
    private String icon;

    private String bindNumber;

    private Integer sn;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDialogId() {
        return dialogId;
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getFriendName() {
        return friendName;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public String getOriginalName() {
        return originalName;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    public Integer getRemarkFriendName() {
        return remarkFriendName;
    }

    public void setRemarkFriendName(Integer remarkFriendName) {
        this.remarkFriendName = remarkFriendName;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public long getImDialogId() {
        return imDialogId;
    }

    public void setImDialogId(long imDialogId) {
        this.imDialogId = imDialogId;
    }

    public long getImFriendId() {
        return imFriendId;
    }

    public void setImFriendId(long imFriendId) {
        this.imFriendId = imFriendId;
    }

    public String getShortNumber() {
        return shortNumber;
    }

    public void setShortNumber(String shortNumber) {
        this.shortNumber = shortNumber;
    }

    public Integer getMobileNumberIsHide() {
        return mobileNumberIsHide;
    }

    public void setMobileNumberIsHide(Integer mobileNumberIsHide) {
        this.mobileNumberIsHide = mobileNumberIsHide;
    }

    public String getNumberId() {
        return numberId;
    }

    public void setNumberId(String numberId) {
        this.numberId = numberId;
    }

    public Integer getShortNumberIsHide() {
        return shortNumberIsHide;
    }

    public void setShortNumberIsHide(Integer shortNumberIsHide) {
        this.shortNumberIsHide = shortNumberIsHide;
    }

    public String getCustomIcon() {
        return customIcon;
    }

    public void setCustomIcon(String customIcon) {
        this.customIcon = customIcon;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBindNumber() {
        return bindNumber;
    }

    public void setBindNumber(String bindNumber) {
        this.bindNumber = bindNumber;
    }

    public Integer getSn() {
        return sn;
    }

    public void setSn(Integer sn) {
        this.sn = sn;
    }

    @Override
    public String toString() {
        // Strings print in single quotes, while the two long IDs print as plain numbers and show 0
        // when never set. The numbers and bindNumber appear in full.
        return "NetWatchFriendBean{" +
                "id='" + id + '\'' +
                ", dialogId='" + dialogId + '\'' +
                ", watchId='" + watchId + '\'' +
                ", friendId='" + friendId + '\'' +
                ", friendName='" + friendName + '\'' +
                ", originalName='" + originalName + '\'' +
                ", remarkFriendName=" + remarkFriendName +
                ", number='" + number + '\'' +
                ", shortNumber='" + shortNumber + '\'' +
                ", mobileNumberIsHide=" + mobileNumberIsHide +
                ", numberId='" + numberId + '\'' +
                ", shortNumberIsHide=" + shortNumberIsHide +
                ", imDialogId=" + imDialogId +
                ", imFriendId=" + imFriendId +
                ", customIcon='" + customIcon + '\'' +
                ", icon='" + icon + '\'' +
                ", bindNumber='" + bindNumber + '\'' +
                ", sn=" + sn +
                '}';
    }
}
