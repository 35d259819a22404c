package com.brirevan.wechat.bean.net;

/**
 * 内测问题反馈的请求体。
 */
public class ClosedFeedbackReq {

    private String mobileId;
    private String mobileNumber;
    private String content;
    private String version;
    private String watchVersion;
    private String wModel;

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getWatchVersion() {
        return watchVersion;
    }

    public void setWatchVersion(String watchVersion) {
        this.watchVersion = watchVersion;
    }

    public String getwModel() {
        return wModel;
    }

    public void setwModel(String wModel) {
        this.wModel = wModel;
    }
}
