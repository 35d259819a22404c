package com.brirevan.videocall.net.push;

/**
 * Push content of an interaction effect sent by the watch during a call; interactCode names the effect's file.
 */
public class VideoChatCallsInteractBean {

    private String channelName;
    private String interactCode;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getInteractCode() {
        return interactCode;
    }

    public void setInteractCode(String interactCode) {
        this.interactCode = interactCode;
    }

    @Override
    public String toString() {
        return "VideoChatCallsInteractBean{" +
                "channelName='" + channelName + '\'' +
                ", interactCode='" + interactCode + '\'' +
                '}';
    }
}
