package com.brirevan.component.api.msgrecord.bean;

import java.io.Serializable;

/**
 * 官方通知: an official notice of an activity for the phone account.
 */
public class OfficialNotice implements Serializable {

    private String activityId;
    private String mobileId;
    private Integer status;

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

    @Override
    public String toString() {
        return "OfficialNotice{"
                + "activityId=" + activityId
                + ", mobileId=" + mobileId
                + ", status=" + status
                + "}";
    }
}
