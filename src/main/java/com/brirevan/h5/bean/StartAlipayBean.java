package com.brirevan.h5.bean;

/**
 * A page's request to open Alipay at the url.
 */
public class StartAlipayBean {

    private String startUrl;

    public String getStartUrl() {
        return startUrl;
    }

    public void setStartUrl(String startUrl) {
        this.startUrl = startUrl;
    }

    @Override
    public String toString() {
        return "StartAlipayBean{" +
                "startUrl=" + startUrl +
                '}';
    }
}
