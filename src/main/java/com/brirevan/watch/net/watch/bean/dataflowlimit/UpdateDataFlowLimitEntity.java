package com.brirevan.watch.net.watch.bean.dataflowlimit;

public class UpdateDataFlowLimitEntity {
    private String stream;
    private String watchId;

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }
}
