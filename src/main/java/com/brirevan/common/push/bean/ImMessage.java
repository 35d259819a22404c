package com.brirevan.common.push.bean;

/**
 * The body of a push message: which watch it is about, its type and its content (a JSON text whose form the type decides).
 */
public class ImMessage {

    private String watchId;
    private Integer type; //消息类型
    private String content; //消息内容
    private Long timestamp;
    private ImNotification notification; //通知栏展示

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public ImNotification getNotification() {
        return notification;
    }

    public void setNotification(ImNotification notification) {
        this.notification = notification;
    }

    @Override
    public String toString() {
        return "ImMessage{watchId=" + watchId + ", type=" + type + ", content=" + content + ", timestamp=" + timestamp + ", notification=" + notification + '}';
    }
}
