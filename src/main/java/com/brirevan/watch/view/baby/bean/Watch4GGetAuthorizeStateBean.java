/*
 * Holds one watch's id together with two integer switch values that make up its 4G authorization
 * state.
 */
package com.brirevan.watch.view.baby.bean;

/**
 * 描述：单个手表的4G授权状态结构
 */
public class Watch4GGetAuthorizeStateBean {

    private String id;

    /**
     * Both switch fields are plain ints, so they read 0 when never set rather than null.
     */
    private int isAuthorizeSwitch;
    private int downChannelSwitch;

    public int getDownChannelSwitch() {
        return downChannelSwitch;
    }

    public String getId() {
        return id;
    }

    public int getIsAuthorizeSwitch() {
        return isAuthorizeSwitch;
    }

    public void setDownChannelSwitch(int downChannelSwitch) {
        this.downChannelSwitch = downChannelSwitch;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsAuthorizeSwitch(int isAuthorizeSwitch) {
        this.isAuthorizeSwitch = isAuthorizeSwitch;
    }

    /**
     * The id is printed in single quotes and the two switches as plain numbers.
     */
    @Override
    public String toString() {
        return "Watch4GGetAuthorizeStateBean{" +
                "id='" + id + '\'' +
                ", isAuthorizeSwitch=" + isAuthorizeSwitch +
                ", downChannelSwitch=" + downChannelSwitch +
                '}';
    }
}
