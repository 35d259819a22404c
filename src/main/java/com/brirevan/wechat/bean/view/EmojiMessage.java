/*
 * Describes an emoji message: a code, URLs, a description, a package name, format and type
 * numbers, a source and an app path. The getters for appPath, emojiSource and wholeUrl map null to
 * an empty string. The getters for code, url, desc and packageName return their fields as stored,
 * so those values may be null. The int fields default to 0 when never set.
 */
package com.brirevan.wechat.bean.view;

/**
 * Description: [表情消息]
 */

public class EmojiMessage {

    private String code;

    private String url;

    private String desc;

    private String packageName;

    private int deviceFormat;

    private int watchFormat;

    private int extendType;

    private int emojiType;

    private String wholeUrl;

    private String emojiSource;

    /**
     * toString lists every field except appPath, so its value shows only through getAppPath.
     */
    private String appPath;

    public String getAppPath() {
        return appPath == null ? "" : appPath;
    }

    public void setAppPath(String appPath) {
        this.appPath = appPath;
    }

    public String getEmojiSource() {
        return emojiSource == null ? "" : emojiSource;
    }

    public void setEmojiSource(String emojiSource) {
        this.emojiSource = emojiSource;
    }

    public int getEmojiType() {
        return emojiType;
    }

    public void setEmojiType(int emojiType) {
        this.emojiType = emojiType;
    }

    public String getWholeUrl() {
        return wholeUrl == null ? "" : wholeUrl;
    }

    public void setWholeUrl(String wholeUrl) {
        this.wholeUrl = wholeUrl;
    }

    /**
     * Unlike the three String getters above, this getter and those for url, desc and packageName
     * return null for an unset string, so callers that call methods on the result must handle
     * null.
     */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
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

    public int getExtendType() {
        return extendType;
    }

    public void setExtendType(int extendType) {
        this.extendType = extendType;
    }

    /**
     * Prints raw fields in declaration order, showing null for an unset string even where the
     * getter would return an empty string.
     */
    @Override
    public String toString() {
        return "{\"EmojiMessage\":{\"code\":\"" + code + "\",\"url\":\"" + url + "\",\"desc\":\"" + desc + "\",\"packageName\":\"" + packageName + "\",\"deviceFormat\":" + deviceFormat + ",\"watchFormat\":" + watchFormat + ",\"extendType\":" + extendType + ",\"emojiType\":" + emojiType + ",\"wholeUrl\":\"" + wholeUrl + "\",\"emojiSource\":\"" + emojiSource + "\"}}";
    }
}
