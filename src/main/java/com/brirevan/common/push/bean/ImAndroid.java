package com.brirevan.common.push.bean;

/**
 * The Android notification of a push message.
 */
public class ImAndroid {

    private String title;
    private String alert; //通知内容
    private ImExtras extras;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public ImExtras getExtras() {
        return extras;
    }

    public void setExtras(ImExtras extras) {
        this.extras = extras;
    }

    @Override
    public String toString() {
        return "ImAndroid{title=" + title + ", alert=" + alert + ", extras=" + extras + '}';
    }
}
