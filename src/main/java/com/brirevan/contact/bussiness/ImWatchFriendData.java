package com.brirevan.contact.bussiness;

/**
 * Watch friend push payload: a little friend added, changed or removed.
 */
public class ImWatchFriendData {

    private Integer action;

    private String id;

    private String watchId;

    private String friendId;

    private String friendName;

    private String phoneNum;

    private String bindNumber;

    private String icon;

    private String customIcon;

    public Integer getAction() {
        return action;
    }

    public void setAction(Integer action) {
        this.action = action;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getBindNumber() {
        return bindNumber;
    }

    public void setBindNumber(String bindNumber) {
        this.bindNumber = bindNumber;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCustomIcon() {
        return customIcon;
    }

    public void setCustomIcon(String customIcon) {
        this.customIcon = customIcon;
    }

    @Override
    public String toString() {
        return "ImWatchFriendData{"
                + "action=" + action
                + ", id=" + id
                + ", watchId=" + watchId
                + ", friendId=" + friendId
                + ", friendName=" + friendName
                + ", phoneNum=" + phoneNum
                + ", bindNumber=" + bindNumber
                + ", icon=" + icon
                + ", customIcon=" + customIcon + '}';
    }
}
