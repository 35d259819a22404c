package com.brirevan.component.api.contact.bean;

import java.io.Serializable;

/**
 * 交友申请推送: another watch (friendId) asks to become a friend of this watch, with who it is.
 */
public class FriendApplyPush implements Serializable {

    private String watchId;
    private String friendId;
    private String accountId;
    private String name;
    private String number;
    private String bindNumber;
    private String icon;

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

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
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

    @Override
    public String toString() {
        return "FriendApplyPush{"
                + "watchId=" + watchId
                + ", friendId=" + friendId
                + ", accountId=" + accountId
                + ", name=" + name
                + ", number=" + number
                + ", bindNumber=" + bindNumber
                + ", icon=" + icon
                + "}";
    }
}
