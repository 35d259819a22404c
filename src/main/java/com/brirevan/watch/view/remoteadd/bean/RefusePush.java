/*
 * Plain data holder for a refused friend request. It carries the same fields as FriendApplyPush:
 * number, account id, friend id, watch id, name, icon and bind number, with unchecked setters and
 * getters. Unlike FriendApplyPush it is not Serializable and keeps accountId as a String, so
 * moving a value between the two needs an explicit conversion.
 */
package com.brirevan.watch.view.remoteadd.bean;

public class RefusePush {
    private String number;

    /**
     * A String here rather than a Long, so the value is stored as given with no parsing.
     */
    private String accountId;

    private String friendId;

    private String watchId;

    private String name;

    private String icon;

    private String bindNumber;

    public void setNumber(String number) {
        this.number = number;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setBindNumber(String bindNumber) {
        this.bindNumber = bindNumber;
    }

    public String getNumber() {
        return number;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getFriendId() {
        return friendId;
    }

    public String getWatchId() {
        return watchId;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getBindNumber() {
        return bindNumber;
    }

    /**
     * Prints every field in declaration order with single quotes around each value. An unset field
     * prints as number='null', which cannot be told apart from the literal text null.
     */
    @Override
    public String toString() {
        return "RefusePush{" +
                "number='" + number + '\'' +
                ", accountId='" + accountId + '\'' +
                ", friendId='" + friendId + '\'' +
                ", watchId='" + watchId + '\'' +
                ", name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", bindNumber='" + bindNumber + '\'' +
                '}';
    }
}
