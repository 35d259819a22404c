package com.brirevan.h5.bean;

/**
 * A page's request to open a url: type 2 is a link opened outside the page.
 */
public class OpenUrlBean {

    private String url;

    private int type;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "OpenUrlBean{" +
                "url=" + url +
                ", type=" + type +
                '}';
    }
}
