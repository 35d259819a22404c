package com.brirevan.watch.menu.msgrecord.entity;

/**
 * The extra of a message push: the watch it is about and the notification's title and text.
 */
public class JpushExtralEntity {

    private String watchId;
    private String title;
    private String alert;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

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
}
