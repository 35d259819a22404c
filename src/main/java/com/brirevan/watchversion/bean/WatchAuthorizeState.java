/*
 * Holds a watch ID and its authorize switch as an int. It also has constants for the two switch
 * states, closed and open.
 */
package com.brirevan.watchversion.bean;

/**
 * <p>@description 4G手表新版本的开关状态bean
 */
public class WatchAuthorizeState {
    /**
     * CLOSE is 0, the same as the int default. An object whose switch was never set therefore
     * compares equal to AUTHORIZE_STATE_CLOSE.
     */
    public final static int AUTHORIZE_STATE_CLOSE = 0;
    public final static int AUTHORIZE_STATE_OPEN = 1;
    /**手表id**/
    private String id;
    /**开关状态：0:关 1:开**/
    private int isAuthorizeSwitch;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsAuthorizeSwitch() {
        return isAuthorizeSwitch;
    }

    public void setIsAuthorizeSwitch(int isAuthorizeSwitch) {
        this.isAuthorizeSwitch = isAuthorizeSwitch;
    }

    @Override
    public String toString() {
        return "WatchAuthorizeState{" +
                "id='" + id + '\'' +
                ", isAuthorizeSwitch=" + isAuthorizeSwitch +
                '}';
    }
}
