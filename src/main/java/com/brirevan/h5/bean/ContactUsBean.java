package com.brirevan.h5.bean;

/**
 * A page's contact-us request: the platform to share to, the image to save and the text to share.
 */
public class ContactUsBean {

    private int platform;

    private String image;

    private String content;

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "ContactUsBean{" +
                "platform=" + platform +
                ", image=" + image +
                ", content=" + content +
                '}';
    }
}
