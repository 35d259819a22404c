package com.brirevan.component.api.account.bean;

import java.io.Serializable;

/**
 * IM 账号信息: the IM account of a phone or a watch and the ids of its dialogs, as the server hands them out.
 */
public class ImAccountInfo implements Serializable {

    private Long imAccountId;
    private Long singlePushDialogId;
    private Long familyChatDialogId;
    private Long optFamilyDialogId;
    private Long locationDialogId;
    private Long noticeDialogId;
    private Long schoolGuardDialogId;
    private Long smsDialogId;

    public Long getImAccountId() {
        return imAccountId;
    }

    public void setImAccountId(Long imAccountId) {
        this.imAccountId = imAccountId;
    }

    public Long getSinglePushDialogId() {
        return singlePushDialogId;
    }

    public void setSinglePushDialogId(Long singlePushDialogId) {
        this.singlePushDialogId = singlePushDialogId;
    }

    public Long getFamilyChatDialogId() {
        return familyChatDialogId;
    }

    public void setFamilyChatDialogId(Long familyChatDialogId) {
        this.familyChatDialogId = familyChatDialogId;
    }

    public Long getOptFamilyDialogId() {
        return optFamilyDialogId;
    }

    public void setOptFamilyDialogId(Long optFamilyDialogId) {
        this.optFamilyDialogId = optFamilyDialogId;
    }

    public Long getLocationDialogId() {
        return locationDialogId;
    }

    public void setLocationDialogId(Long locationDialogId) {
        this.locationDialogId = locationDialogId;
    }

    public Long getNoticeDialogId() {
        return noticeDialogId;
    }

    public void setNoticeDialogId(Long noticeDialogId) {
        this.noticeDialogId = noticeDialogId;
    }

    public Long getSchoolGuardDialogId() {
        return schoolGuardDialogId;
    }

    public void setSchoolGuardDialogId(Long schoolGuardDialogId) {
        this.schoolGuardDialogId = schoolGuardDialogId;
    }

    public Long getSmsDialogId() {
        return smsDialogId;
    }

    public void setSmsDialogId(Long smsDialogId) {
        this.smsDialogId = smsDialogId;
    }

    @Override
    public String toString() {
        return "ImAccountInfo{"
                + "imAccountId=" + imAccountId
                + ", singlePushDialogId=" + singlePushDialogId
                + ", familyChatDialogId=" + familyChatDialogId
                + ", optFamilyDialogId=" + optFamilyDialogId
                + ", locationDialogId=" + locationDialogId
                + ", noticeDialogId=" + noticeDialogId
                + ", schoolGuardDialogId=" + schoolGuardDialogId
                + ", smsDialogId=" + smsDialogId
                + "}";
    }
}
