/*
 * Describes one emoji: package name, code, device and watch format ints, description and address.
 * equals and hashCode use only packageName and code, so two Emoji with the same pair but a
 * different url or desc are equal and collapse to one entry in a HashSet or HashMap.
 */
package com.brirevan.watch.view.weichat.bean;

public class Emoji {

    private String packageName;
    private String code;
    private int deviceFormat;
    private int watchFormat;
    private String desc;
    /**
     * 对应地址
     */
    private String url;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "Emoji{" +
                "packageName='" + packageName + '\'' +
                ", code='" + code + '\'' +
                ", deviceFormat=" + deviceFormat +
                ", watchFormat=" + watchFormat +
                ", desc='" + desc + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Emoji emoji = (Emoji) o;
        // Needs non-null packageName and code on this instance, or a NullPointerException is
        // thrown. Nulls on the other instance just give false.
        return packageName.equals(emoji.packageName) && code.equals(emoji.code);

    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals uses, so equal objects hash equally: hash = 31
        // * h(packageName) + h(code), with int overflow wrapping.
        int result = packageName.hashCode();
        result = 31 * result + code.hashCode();
        return result;
    }
}
