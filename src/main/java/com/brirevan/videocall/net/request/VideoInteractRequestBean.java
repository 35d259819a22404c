package com.brirevan.videocall.net.request;

/**
 * Body of the request that sends an interaction effect to the watch during a call.
 */
public class VideoInteractRequestBean {

    private String channelName;
    private String watchId;
    private String destId;
    private String interactCode;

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

    public String getDestId() {
        return destId;
    }

    public void setDestId(String destId) {
        this.destId = destId;
    }

    public String getInteractCode() {
        return interactCode;
    }

    public void setInteractCode(String interactCode) {
        this.interactCode = interactCode;
    }

    @Override
    public String toString() {
        return "VideoInteractRequestBean{" +
                "channelName='" + channelName + '\'' +
                ", watchId='" + watchId + '\'' +
                ", destId='" + destId + '\'' +
                ", interactCode='" + interactCode + '\'' +
                '}';
    }
}
