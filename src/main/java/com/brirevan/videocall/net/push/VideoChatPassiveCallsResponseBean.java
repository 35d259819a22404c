package com.brirevan.videocall.net.push;

/**
 * Push content of the watch's answer to a call from this phone: responseType 1 accepted, 2 refused, 3 busy, 4 overheated, 5 reported lost; calleeNetStatus 1 is Wi-Fi.
 */
public class VideoChatPassiveCallsResponseBean {

    private String channelName;
    private int responseType;
    private int calleeNetStatus;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getResponseType() {
        return responseType;
    }

    public void setResponseType(int responseType) {
        this.responseType = responseType;
    }

    public int getCalleeNetStatus() {
        return calleeNetStatus;
    }

    public void setCalleeNetStatus(int calleeNetStatus) {
        this.calleeNetStatus = calleeNetStatus;
    }

    @Override
    public String toString() {
        return "VideoChatPassiveCallsResponseBean{" +
                "channelName='" + channelName + '\'' +
                ", responseType=" + responseType +
                ", calleeNetStatus=" + calleeNetStatus +
                '}';
    }
}
