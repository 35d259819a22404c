package com.brirevan.watchsetting.bean;

/**
 * 手表流量限额: the limit (stream) of one watch, as the server sends and takes it
 */
public class UpdateDataFlowLimitEntity {
    private int stream;
    private String watchId;

    public int getStream() {
        return stream;
    }

    public void setStream(int stream) {
        this.stream = stream;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }
}
