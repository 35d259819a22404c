package com.brirevan.h5.bean;

/**
 * How a page sets the title bar's right button (hidden 1, type 1 an icon else a text, its name, colour and icon) and what it calls or opens when tapped; the WeChat app id when it opens a mini program.
 */
public class OperationData {

    private String appId;

    private int hidden;

    private int type;

    private String img3x;

    private String name;

    private String color;

    private String href;

    private String method;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getHidden() {
        return hidden;
    }

    public void setHidden(int hidden) {
        this.hidden = hidden;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImg3x() {
        return img3x;
    }

    public void setImg3x(String img3x) {
        this.img3x = img3x;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    @Override
    public String toString() {
        return "OperationData{" +
                "appId=" + appId +
                ", hidden=" + hidden +
                ", type=" + type +
                ", img3x=" + img3x +
                ", name=" + name +
                ", color=" + color +
                ", href=" + href +
                ", method=" + method +
                '}';
    }
}
