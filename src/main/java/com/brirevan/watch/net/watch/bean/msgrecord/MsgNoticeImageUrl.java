/*
 * Groups one base string with two lists of ImageUrl entries, all null until their setters run. The
 * getters return the stored lists themselves, so edits through them alter this object. With no
 * toString override, logging shows only the class name and hash.
 */
package com.brirevan.watch.net.watch.bean.msgrecord;

import java.util.List;

public class MsgNoticeImageUrl {
    private String noticeBaseUrl;
    private List<ImageUrl> noticeUrl;
    private List<ImageUrl> noticeBgUrl;

    public String getNoticeBaseUrl() {
        return noticeBaseUrl;
    }

    public void setNoticeBaseUrl(String noticeBaseUrl) {
        this.noticeBaseUrl = noticeBaseUrl;
    }

    public List<ImageUrl> getNoticeUrl() {
        return noticeUrl;
    }

    public void setNoticeUrl(List<ImageUrl> noticeUrl) {
        this.noticeUrl = noticeUrl;
    }

    public List<ImageUrl> getNoticeBgUrl() {
        return noticeBgUrl;
    }

    public void setNoticeBgUrl(List<ImageUrl> noticeBgUrl) {
        this.noticeBgUrl = noticeBgUrl;
    }
}
