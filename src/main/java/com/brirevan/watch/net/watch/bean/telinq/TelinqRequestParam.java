/*
 * Pairs a watch id with a text string held in smsContent. It has no toString override, so logging
 * it shows Object's default class name and hash.
 */
package com.brirevan.watch.net.watch.bean.telinq;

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
