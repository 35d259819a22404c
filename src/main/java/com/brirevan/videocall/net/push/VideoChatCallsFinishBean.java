package com.brirevan.videocall.net.push;

/**
 * Push content of a connected call ended by the other side.
 */
public class VideoChatCallsFinishBean {

    private String channelName;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    @Override
    public String toString() {
        return "VideoChatCallsFinishBean{" +
                "channelName='" + channelName + '\'' +
                '}';
    }
}
