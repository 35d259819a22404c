package com.brirevan.watch.view.weichat.javascript;

/**
 * What the join-family page hands to AddToJoinFamily.wechatShare as JSON: the share's title, text,
 * link, platform type (1 QQ, 2 WeChat, 3 SMS) and picture (Base64).
 */
public class WeiChatShareInfo {
    private String title;
    private String content;
    private String url;
    private Integer type;
    private String image;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
