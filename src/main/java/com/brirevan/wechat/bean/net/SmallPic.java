package com.brirevan.wechat.bean.net;

import java.io.Serializable;

/**
 * 云端文件的缩略图：文件 key、下载地址和地址的过期时间（毫秒）。
 */
public class SmallPic implements Serializable {

    private String key;

    private String downloadUrl;

    private Long urlDeadline;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public Long getUrlDeadline() {
        return urlDeadline;
    }

    public void setUrlDeadline(Long urlDeadline) {
        this.urlDeadline = urlDeadline;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{key='" + key + "', downloadUrl='" + downloadUrl
                + "', urlDeadline=" + urlDeadline + '}';
    }
}
