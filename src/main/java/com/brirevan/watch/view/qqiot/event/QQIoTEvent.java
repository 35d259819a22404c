package com.brirevan.watch.view.qqiot.event;

/**
 * A request from the QQ IoT page: action 1 opens mobile QQ, action 2 opens the help page at url.
 */
public class QQIoTEvent {

    private int action;

    private String url;

    public QQIoTEvent(int action) {
        this.action = action;
    }

    public QQIoTEvent(int action, String url) {
        this.action = action;
        this.url = url;
    }

    public int getAction() {
        return action;
    }

    public String getUrl() {
        return url;
    }
}
