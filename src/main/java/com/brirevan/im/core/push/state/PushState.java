package com.brirevan.im.core.push.state;

/**
 * A state of the push connection, with the push status the apps are told while in it (6 logged
 * in, 5 logging in; see ImPhoneApi.isLogined).
 */
public abstract class PushState {
    private final int status;
    private final String name;

    PushState(int status, String name) {
        this.status = status;
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return name + "(" + status + ")";
    }
}
