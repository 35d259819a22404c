package com.brirevan.videocall.net.response;

/**
 * Data of the answer to a started call: the room, this phone's uid and token, the provider (1 NetEase, 2 Agora, -1 unavailable) and the media settings.
 */
public class VideoCallsResponseBean {

    private String channelName;
    private int uid;
    private String token;
    private int providers;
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
        return "VideoCallsResponseBean{" +
                "channelName='" + channelName + '\'' +
                ", uid=" + uid +
                ", token='" + token + '\'' +
                ", providers=" + providers +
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
