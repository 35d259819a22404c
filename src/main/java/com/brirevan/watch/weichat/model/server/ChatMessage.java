package com.brirevan.watch.weichat.model.server;

/**
 * The body of an old chat message: the cloud key and url of its voice or image file, the voice
 * length in seconds, the position of a location message and whether the watch blocks on it.
 */
public class ChatMessage {

    private String key;
    private String url;
    private Integer vocTime;
    private Double latitude;
    private Double longitude;
    private int isBlock;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getVocTime() {
        return vocTime;
    }

    public void setVocTime(Integer vocTime) {
        this.vocTime = vocTime;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setIsBlock(int isBlock) {
        this.isBlock = isBlock;
    }
}
