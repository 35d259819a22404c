package com.brirevan.watch.net.watch.bean.msgrecord;

/**
 * 服务端同步下来的新消息记录；expTime 为 0 表示不过期。
 */
public class SrvMsgRecord {
    private String msgId;
    private String mobileId;
    private String watchId;
    private String activityId;
    private String title;
    private String content;
    private Integer type;
    private Integer status;
    private Long createTime;
    private long expTime;
    private String pushNotice;
    private String location;
    private String address;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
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

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public long getExpTime() {
        return expTime;
    }

    public void setExpTime(long expTime) {
        this.expTime = expTime;
    }

    public String getPushNotice() {
        return pushNotice;
    }

    public void setPushNotice(String pushNotice) {
        this.pushNotice = pushNotice;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public String toString() {
        return "SrvMsgRecord{" +
                "msgId=" + msgId +
                ", mobileId=" + mobileId +
                ", watchId=" + watchId +
                ", activityId=" + activityId +
                ", title=" + title +
                ", content=" + content +
                ", type=" + type +
                ", status=" + status +
                ", createTime=" + createTime +
                ", expTime=" + expTime +
                ", pushNotice=" + pushNotice +
                ", location=" + location +
                ", address=" + address +
                '}';
    }
}
