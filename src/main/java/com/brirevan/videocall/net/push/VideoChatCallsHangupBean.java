package com.brirevan.videocall.net.push;

/**
 * Push content of a call hung up by the watch before it was answered: type 1 refused, 2 refused on timeout.
 */
public class VideoChatCallsHangupBean {

    private String channelName;
    private String callerId;
    private int type;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getCallerId() {
        return callerId;
    }

    public void setCallerId(String callerId) {
        this.callerId = callerId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "VideoChatCallsHangupBean{" +
                "channelName='" + channelName + '\'' +
                ", callerId='" + callerId + '\'' +
                ", type=" + type +
                '}';
    }
}
