package com.brirevan.watch.net.watch.bean.msgrecord;

/**
 * 消息通知图片：type 为图片用途，url 为地址。
 */
public class ImageUrl {
    private Integer type;
    private String url;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
