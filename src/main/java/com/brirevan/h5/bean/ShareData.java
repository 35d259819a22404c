package com.brirevan.h5.bean;

/**
 * What a page shares: platform, image (base64), url, text and title.
 */
public class ShareData {

    private int type;

    private String img;

    private String url;

    private String content;

    private String title;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "ShareData{" +
                "type=" + type +
                ", img=" + img +
                ", url=" + url +
                ", content=" + content +
                ", title=" + title +
                '}';
    }
}
