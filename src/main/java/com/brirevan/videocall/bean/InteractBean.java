/*
 * Holds the URL, UUID and title of an interaction notice, each set and read through its own
 * accessor.
 */
package com.brirevan.videocall.bean;

/**
 * 互动内容对象
 */
public class InteractBean {
    /** 互动跳转URL */
    private String interactUrl;

    /** 互动通知UUID */
    private String interactUuid;

    private String interactTitle;

    /**
     * Returns the value stored by setInteractUrl.
     */
    public String getInteractFileName() {
        return interactUrl;
    }

    public void setInteractUrl(String interactUrl) {
        this.interactUrl = interactUrl;
    }

    public String getInteractUuid() {
        return interactUuid;
    }

    public void setInteractUuid(String interactUuid) {
        this.interactUuid = interactUuid;
    }

    /**
     * Returns the value stored by setInteractTitle.
     */
    public String getInteractPath() {
        return interactTitle;
    }

    public void setInteractTitle(String interactTitle) {
        this.interactTitle = interactTitle;
    }
}
