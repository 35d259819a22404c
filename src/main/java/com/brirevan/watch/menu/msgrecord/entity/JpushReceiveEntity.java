package com.brirevan.watch.menu.msgrecord.entity;

/**
 * A push as it arrives: type is its message type (20, 21, 34, ...), data the JSON of its body
 * and extra the JSON of its JpushExtralEntity.
 */
public class JpushReceiveEntity {

    private int type;
    private String data;
    private String title;
    private String alert;
    private String extra;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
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

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
