package com.brirevan.common.push.bean;

/**
 * How a push message shows in the notification bar.
 */
public class ImNotification {

    private ImAndroid android;

    public ImAndroid getAndroid() {
        return android;
    }

    public void setAndroid(ImAndroid android) {
        this.android = android;
    }

    @Override
    public String toString() {
        return "ImNotification{android=" + android + '}';
    }
}
