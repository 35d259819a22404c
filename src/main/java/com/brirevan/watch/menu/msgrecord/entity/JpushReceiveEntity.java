package com.brirevan.watch.menu.msgrecord.entity;

/**
 * A push as it arrives: extra is the JSON of its JpushExtralEntity.
 */
public class JpushReceiveEntity {

    private String title;
    private String alert;
    private String extra;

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

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
