package com.brirevan.wechat.bean.net;

import java.util.List;

/**
 * 云端文件的下载地址，可有多个（按优先顺序）。
 */
public class VideoDownloadRes {

    private List<UrlsBean> urls;

    public List<UrlsBean> getUrls() {
        return urls;
    }

    public void setUrls(List<UrlsBean> urls) {
        this.urls = urls;
    }

    @Override
    public String toString() {
        return "VideoDownloadRes{urls=" + urls + '}';
    }

    public static class UrlsBean {

        private String downloadUrl;

        private long urlDeadline;

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public long getUrlDeadline() {
            return urlDeadline;
        }

        public void setUrlDeadline(long urlDeadline) {
            this.urlDeadline = urlDeadline;
        }

        @Override
        public String toString() {
            return "UrlsBean{downloadUrl='" + downloadUrl + "', urlDeadline=" + urlDeadline + '}';
        }
    }
}
