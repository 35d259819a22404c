package com.brirevan.watch.view.telinquiry;

/**
 * 话费/流量查询记录：查询方式、手表回复的短信内容与手表序号，status 1 为查询中。
 */
public class TelinquiryEntity {
    private String id;
    private String watchId;
    private String mobileId;
    private int queryType;
    private String smsContent;
    private int watchSN;
    private int status;
    private long createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public int getQueryType() {
        return queryType;
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    public String getSmsContent() {
        return smsContent;
    }

    public void setSmsContent(String smsContent) {
        this.smsContent = smsContent;
    }

    public int getWatchSN() {
        return watchSN;
    }

    public void setWatchSN(int watchSN) {
        this.watchSN = watchSN;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
