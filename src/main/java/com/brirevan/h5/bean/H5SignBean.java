package com.brirevan.h5.bean;

/**
 * A request a page wants signed: its url and JSON parameters.
 */
public class H5SignBean {

    private String url;

    private String data;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "H5SignBean{" +
                "url=" + url +
                ", data=" + data +
                '}';
    }
}
