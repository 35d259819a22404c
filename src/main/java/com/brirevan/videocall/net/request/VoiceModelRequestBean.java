package com.brirevan.videocall.net.request;

/**
 * Body of the request that switches a running video call to voice only.
 */
public class VoiceModelRequestBean {

    private String channelName;
    private String watchId;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    @Override
    public String toString() {
        return "VoiceModelRequestBean{" +
                "channelName='" + channelName + '\'' +
                ", watchId='" + watchId + '\'' +
                '}';
    }
}
