/*
 * Serializable data holder for a friend application: account id, friend id, watch id, display
 * name, icon key, bind number and a number. Each field has a plain setter and getter with no
 * checks or conversion.
 */
package com.brirevan.watch.view.remoteadd.bean;

import java.io.Serializable;

/**
 * Implements Serializable so an instance can be written out as a whole. No serialVersionUID is
 * declared, so the one Java computes from the class shape applies.
 */
public class FriendApplyPush implements Serializable{
    public void setAccountId(Long accountId) {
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

    /**
     * Held as a boxed Long, so it stays null until set, and unboxing an unset value throws
     * NullPointerException.
     */
    private Long accountId;

    private String friendId;

    private String watchId;

    private String name;

    private String icon;

    private String bindNumber;

    public Long getAccountId() {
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

    private String number;

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }
}
