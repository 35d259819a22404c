package com.brirevan.watch.service.location;

/**
 * A push that the cloud hands on to a watch ("/push/watch/"): the watch, the push type (2 asks
 * the watch to locate itself) and its data as JSON.
 */
public class PushBean {

    private String watchId;
    private int type;
    private String data;

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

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

    @Override
    public String toString() {
        return "PushBean{watchId=" + watchId + ", type=" + type + ", data=" + data + "}";
    }
}
