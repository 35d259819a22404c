/*
 * Holds one emoji entry: address, display name, code, and device and watch format ints, with plain
 * accessors. Unlike Emoji it defines no equals or hashCode, so two instances are equal only when
 * they are the same object. toString labels its output "Emoji" and leaves out both format fields.
 */
package com.brirevan.watch.view.weichat.bean;

/**
 * Describe:表情实体
 */
public class NetEmoji {
    /**
     * 对应地址
     */
    private String url;
    /**
     * 用户界面需要显示的 名字
     */
    private String desc;
    /**
     * 对应code
     */
    private String code;
    /**
     * Both formats default to 0 when never set.
     */
    private int deviceFormat;
    private int watchFormat;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUrl() {
        return url;
    }

    public String getDesc() {
        return desc;
    }

    public String getCode() {
        return code;
    }

    public int getDeviceFormat() {
        return deviceFormat;
    }

    public void setDeviceFormat(int deviceFormat) {
        this.deviceFormat = deviceFormat;
    }

    public int getWatchFormat() {
        return watchFormat;
    }

    public void setWatchFormat(int watchFormat) {
        this.watchFormat = watchFormat;
    }

    @Override
    public String toString() {
        return "Emoji{" +
                "url='" + url + '\'' +
                ", desc='" + desc + '\'' +
                ", code='" + code + '\'' +
                '}';
    }
}
