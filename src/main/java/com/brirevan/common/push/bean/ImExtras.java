package com.brirevan.common.push.bean;

/**
 * The extra fields of an official notice push.
 */
public class ImExtras {

    private String pushId;
    private Integer type;
    private String title;
    private String content;
    private String jumpUrl;
    private String urlText;
    private String devices;
    private Long timeStamp;
    private String expTime; //过期时间

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getUrlText() {
        return urlText;
    }

    public void setUrlText(String urlText) {
        this.urlText = urlText;
    }

    public String getDevices() {
        return devices;
    }

    public void setDevices(String devices) {
        this.devices = devices;
    }

    public Long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getExpTime() {
        return expTime;
    }

    public void setExpTime(String expTime) {
        this.expTime = expTime;
    }

    @Override
    public String toString() {
        return "ImExtras{pushId=" + pushId + ", type=" + type + ", title=" + title + ", content=" + content + ", jumpUrl=" + jumpUrl + ", urlText=" + urlText + ", devices=" + devices + ", timeStamp=" + timeStamp + ", expTime=" + expTime + '}';
    }
}
