package com.brirevan.videocall.net.request;

/**
 * Body of the request that ends a connected call; hangupId names the side that ended it.
 */
public class VideoCallsFinishRequestBean {

    private String watchId;
    private String callerId;
    private String calleeId;
    private String hangupId;
    private String channelName;
    private int type;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getCallerId() {
        return callerId;
    }

    public void setCallerId(String callerId) {
        this.callerId = callerId;
    }

    public String getCalleeId() {
        return calleeId;
    }

    public void setCalleeId(String calleeId) {
        this.calleeId = calleeId;
    }

    public String getHangupId() {
        return hangupId;
    }

    public void setHangupId(String hangupId) {
        this.hangupId = hangupId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "VideoCallsFinishRequestBean{" +
                "watchId='" + watchId + '\'' +
                ", callerId='" + callerId + '\'' +
                ", calleeId='" + calleeId + '\'' +
                ", hangupId='" + hangupId + '\'' +
                ", channelName='" + channelName + '\'' +
                ", type=" + type +
                '}';
    }
}
