package com.brirevan.watch.weichat.model.push;

/**
 * A push to the watch as the old chat server takes it: its type, the watch and the data (a
 * PushData as JSON).
 */
public class PushItem {

    private String data;
    private int type;
    private String watchId;

    public void setData(String data) {
        this.data = data;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }
}
