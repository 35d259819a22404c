package com.brirevan.watch.third.umeng.bean;

import com.brirevan.watch.util.JSONUtil;

public class UmengShareInfo {
    private String title;
    private String content;
    private String shareUrl;
    private String imgUrl;
    private byte[] imgBytes;
    private Integer type;
    private String shareId;
    private String appShareVersion;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public byte[] getImgBytes() {
        return imgBytes;
    }

    public void setImgBytes(byte[] imgBytes) {
        this.imgBytes = imgBytes;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public String getAppShareVersion() {
        return appShareVersion;
    }

    public void setAppShareVersion(String appShareVersion) {
        this.appShareVersion = appShareVersion;
    }

    /**
     * JSON: UmengServiceImpl keeps a share info under its name as this text and reads it back.
     */
    @Override
    public String toString() {
        return JSONUtil.toJSON(this);
    }
}
