/*
 * Carries the request that moves an account from an original watch to a destination watch. It is
 * identified by the two watch ids, their bind numbers and the account id. Jackson fills it from
 * JSON, and toString gives a readable dump for logging.
 */
package com.brirevan.account.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Unknown JSON properties are skipped, so a payload with extra fields still deserializes and does
 * not throw.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class TalentAccountChangeWatchRequestBean {
    private String destBindNumber; // 目标手表绑定成功后的小号必填(无空格)
    private String destWatchId;  // 目标手表的imei必填
    private String origBindNumber; // 原始手表的小号必填(无空格)
    private String origWatchId; // 原始手表的imei必填
    private String origGeniusId; // 天才账号id必填

    public String getDestBindNumber() {
        return destBindNumber;
    }

    public void setDestBindNumber(String destBindNumber) {
        this.destBindNumber = destBindNumber;
    }

    public String getDestWatchId() {
        return destWatchId;
    }

    public void setDestWatchId(String destWatchId) {
        this.destWatchId = destWatchId;
    }

    public String getOrigBindNumber() {
        return origBindNumber;
    }

    public void setOrigBindNumber(String origBindNumber) {
        this.origBindNumber = origBindNumber;
    }

    public String getOrigWatchId() {
        return origWatchId;
    }

    public void setOrigWatchId(String origWatchId) {
        this.origWatchId = origWatchId;
    }

    public String getOrigGeniusId() {
        return origGeniusId;
    }

    public void setOrigGeniusId(String origGeniusId) {
        this.origGeniusId = origGeniusId;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so a field that was never set prints as 'null'
        // and can be told apart from an empty string, which prints as ''.
        return "TalentAccountChangeWatchRequestBean{" +
                "destBindNumber='" + destBindNumber + '\'' +
                ", destWatchId='" + destWatchId + '\'' +
                ", origBindNumber='" + origBindNumber + '\'' +
                ", origWatchId='" + origWatchId + '\'' +
                ", origGeniusId='" + origGeniusId + '\'' +
                '}';
    }

}
