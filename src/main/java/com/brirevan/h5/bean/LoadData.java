package com.brirevan.h5.bean;

/**
 * A load a page asks for, by the id of the load: the url to fetch and its type (2 the Alipay apk).
 */
public class LoadData {

    private String uuid;

    private String url;

    private int type;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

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
        return "LoadData{" +
                "uuid=" + uuid +
                ", url=" + url +
                ", type=" + type +
                '}';
    }
}
