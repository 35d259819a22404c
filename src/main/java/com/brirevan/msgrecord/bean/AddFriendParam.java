package com.brirevan.msgrecord.bean;

/**
 * The picture data of an "add friend" message: the watch that asks and its bind number, read from
 * the message's extra JSON.
 */
public class AddFriendParam {

    private String watchId;

    private String bindNumber;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getBindNumber() {
        return bindNumber;
    }

    public void setBindNumber(String bindNumber) {
        this.bindNumber = bindNumber;
    }
}
