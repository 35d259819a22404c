/*
 * Holds an id and an int authorize switch value, with two constants that name the closed and open
 * values 0 and 1.
 */
package com.brirevan.watch.net.watch.bean.baby;

public class WatchAuthorizeState {

    public static final int AUTHORIZE_STATE_CLOSE = 0;
    public static final int AUTHORIZE_STATE_OPEN = 1;

    private String id;
    /**
     * No code ties this field to the constants, because the setter accepts any int, and an unset
     * field reads 0, which equals AUTHORIZE_STATE_CLOSE.
     */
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
