package com.brirevan.videocall.net.push;

/**
 * Push content of an incoming video call from a watch: the room to join, the caller and the media settings.
 */
public class VideoChatPassiveCallsBean {

    private String channelName;
    private int uid;
    private String token;
    private int providers;
    private String callerId;
    private int callerNetStatus;
    private int framerate;
    private int bitrate;
    private String crop;
    private int quality;
    private int qualityStrategy;
    private String interactUrl;
    private String interactUuid;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getProviders() {
        return providers;
    }

    public void setProviders(int providers) {
        this.providers = providers;
    }

    public String getCallerId() {
        return callerId;
    }

    public void setCallerId(String callerId) {
        this.callerId = callerId;
    }

    public int getCallerNetStatus() {
        return callerNetStatus;
    }

    public void setCallerNetStatus(int callerNetStatus) {
        this.callerNetStatus = callerNetStatus;
    }

    public int getFramerate() {
        return framerate;
    }

    public void setFramerate(int framerate) {
        this.framerate = framerate;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public String getCrop() {
        return crop;
    }

    public void setCrop(String crop) {
        this.crop = crop;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public int getQualityStrategy() {
        return qualityStrategy;
    }

    public void setQualityStrategy(int qualityStrategy) {
        this.qualityStrategy = qualityStrategy;
    }

    public String getInteractUrl() {
        return interactUrl;
    }

    public void setInteractUrl(String interactUrl) {
        this.interactUrl = interactUrl;
    }

    public String getInteractUuid() {
        return interactUuid;
    }

    public void setInteractUuid(String interactUuid) {
        this.interactUuid = interactUuid;
    }

    @Override
    public String toString() {
        return "VideoChatPassiveCallsBean{" +
                "channelName='" + channelName + '\'' +
                ", uid=" + uid +
                ", token='" + token + '\'' +
                ", providers=" + providers +
                ", callerId='" + callerId + '\'' +
                ", callerNetStatus=" + callerNetStatus +
                ", framerate=" + framerate +
                ", bitrate=" + bitrate +
                ", crop='" + crop + '\'' +
                ", quality=" + quality +
                ", qualityStrategy=" + qualityStrategy +
                ", interactUrl='" + interactUrl + '\'' +
                ", interactUuid='" + interactUuid + '\'' +
                '}';
    }
}
