package com.brirevan.component.api.share.bean;

import java.io.Serializable;

/**
 * 分享信息: what is shared (title, text, link, picture) and where it goes.
 */
public class ShareInfo implements Serializable {

    private String shareId;
    private String title;
    private String content;
    private String shareUrl;
    private String imgUrl;
    private byte[] imgBytes;
    private Integer type;

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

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

    @Override
    public String toString() {
        return "ShareInfo{"
                + "shareId=" + shareId
                + ", title=" + title
                + ", content=" + content
                + ", shareUrl=" + shareUrl
                + ", imgUrl=" + imgUrl
                + ", imgBytes=" + (imgBytes == null ? 0 : imgBytes.length)
                + ", type=" + type
                + "}";
    }
}
