/*
 * Mutable holder for a watch id and two integer switch values, read and written through plain
 * getters and setters. Both switches are 0 until they are set.
 */
package com.brirevan.watch.view.baby.bean;

public class Watch4GAutoAuthorizeStateBean {
    private String id;
    /**
     * Stored as int rather than boolean, so callers compare against numeric values instead of true
     * or false.
     */
    private int isAuthorizeSwitch;
    private int downChannelSwitch;

    public String getId() {
        return id;
    }

    public int getIsAuthorizeSwitch() {
        return isAuthorizeSwitch;
    }

    public void setIsAuthorizeSwitch(int isAuthorizeSwitch) {
        this.isAuthorizeSwitch = isAuthorizeSwitch;
    }

    public int getDownChannelSwitch() {
        return downChannelSwitch;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDownChannelSwitch(int downChannelSwitch) {
        this.downChannelSwitch = downChannelSwitch;
    }

    @Override
    public String toString() {
        return "Watch4GGetAuthorizeStateBean{" +
                "id='" + id + '\'' +
                ", isAuthorizeSwitch=" + isAuthorizeSwitch +
                ", downChannelSwitch=" + downChannelSwitch +
                '}';
    }
}
