package com.brirevan.component.api.integral.bean;

import com.brirevan.component.api.share.bean.ShareInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 积分官方活动: the official integral activity's pages and share information.
 */
public class IntegralOfficialBean implements Serializable {

    private String token;
    private String activityUrl;
    private String prizeUrl;
    private List<ShareInfo> shareInfo;
    private Integer status;
    private Long expireTime;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    public String getPrizeUrl() {
        return prizeUrl;
    }

    public void setPrizeUrl(String prizeUrl) {
        this.prizeUrl = prizeUrl;
    }

    public List<ShareInfo> getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(List<ShareInfo> shareInfo) {
        this.shareInfo = shareInfo;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(Long expireTime) {
        this.expireTime = expireTime;
    }

    @Override
    public String toString() {
        return "IntegralOfficialBean{"
                + "token=" + token
                + ", activityUrl=" + activityUrl
                + ", prizeUrl=" + prizeUrl
                + ", shareInfo=" + shareInfo
                + ", status=" + status
                + ", expireTime=" + expireTime
                + "}";
    }
}
