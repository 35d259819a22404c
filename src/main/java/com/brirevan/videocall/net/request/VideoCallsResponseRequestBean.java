package com.brirevan.videocall.net.request;

/**
 * Body of the callee's answer to an incoming call: responseType 1 accepted, 2 refused, 3 busy.
 */
public class VideoCallsResponseRequestBean {

    private String callerId;
    private String calleeId;
    private String watchId;
    private String channelName;
    private int calleeNetStatus;
    private int responseType;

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

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getCalleeNetStatus() {
        return calleeNetStatus;
    }

    public void setCalleeNetStatus(int calleeNetStatus) {
        this.calleeNetStatus = calleeNetStatus;
    }

    public int getResponseType() {
        return responseType;
    }

    public void setResponseType(int responseType) {
        this.responseType = responseType;
    }

    @Override
    public String toString() {
        return "VideoCallsResponseRequestBean{" +
                "callerId='" + callerId + '\'' +
                ", calleeId='" + calleeId + '\'' +
                ", watchId='" + watchId + '\'' +
                ", channelName='" + channelName + '\'' +
                ", calleeNetStatus=" + calleeNetStatus +
                ", responseType=" + responseType +
                '}';
    }
}
