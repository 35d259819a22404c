package com.brirevan.component.api.msgrecord.bean;

import java.io.Serializable;

/**
 * 官方通知: an official notice of an activity for the phone account.
 */
public class OfficialNotice implements Serializable {

    private String activityId;
    private String mobileId;
    private Integer status;
    /** The notice page's address, its access token and what a share of it carries. */
    private String url;
    private String token;
    private String shareUrl;
    private String shareTitle;
    private String shareContent;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    @Override
    public String toString() {
        return "OfficialNotice{"
                + "activityId=" + activityId
                + ", mobileId=" + mobileId
                + ", status=" + status
                + ", url=" + url
                + "}";
    }
}
