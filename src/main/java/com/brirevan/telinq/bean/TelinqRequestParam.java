/*
 * Carries a watch id and SMS text as a mutable bean; TelinqHttpServiceProxy fills it and posts it
 * as the body of the custom query request.
 */
package com.brirevan.telinq.bean;

public class TelinqRequestParam {
    private String watchId;
    private String smsContent;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getSmsContent() {
        return smsContent;
    }

    public void setSmsContent(String smsContent) {
        this.smsContent = smsContent;
    }
}
