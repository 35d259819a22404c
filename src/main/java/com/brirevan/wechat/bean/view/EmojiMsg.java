/*
 * Carries one emoji chat message on top of the fields inherited from ChatMsg: its code, names,
 * image locations, source details and several integer format and type values. Each String getter
 * turns a null field into an empty string, so callers can compare or display values without null
 * checks, while the int fields start at 0 until set. toString renders the fields as JSON-like text
 * and nests the parent's own toString output under a separate key.
 */
package com.brirevan.wechat.bean.view;

public class EmojiMsg extends ChatMsg {

    //emoji编码
    private String code;
    //emoji名称
    private String desc;
    //emoji下载地址的图片资源
    private String url;
    //手表最新版本文件路径
    private String appPath;
    //emoji源详细信息类
    private EmojiSourceDetail emojiSource;
    //emoji所属表情包名称
    private String packageName;
    //emoji设备格式
    private int deviceFormat;
    //emoji手表格式
    private int watchFormat;
    //表情类型
    private int emojiType;
    //完整地址
    private String wholeUrl;
    //emoji扩展字段
    private int extendType;

    /**
     * Returns an empty string rather than null when no path was set; getCode, getUrl, getDesc,
     * getPackageName and getWholeUrl follow the same rule.
     */
    public String getAppPath() {
        return appPath == null ? "" : appPath;
    }

    public void setAppPath(String appPath) {
        this.appPath = appPath;
    }

    /**
     * Unlike the String getters, this returns the field as stored, so it is null until
     * setEmojiSource is called.
     */
    public EmojiSourceDetail getEmojiSource() {
        return emojiSource;
    }

    public void setEmojiSource(EmojiSourceDetail emojiSource) {
        this.emojiSource = emojiSource;
    }

    public String getCode() {
        return code == null ? "" : code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        return desc == null ? "" : desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPackageName() {
        return packageName == null ? "" : packageName;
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

    public int getExtendType() {
        return extendType;
    }

    public void setExtendType(int extendType) {
        this.extendType = extendType;
    }

    @Override
    public String toString() {
        // Reads the fields directly instead of through the getters, so an unset String prints as
        // the word null inside quotes rather than as an empty string; emojiSource and the parent
        // text are inserted unquoted, as whatever their own toString returns.
        return "{" +
                "\"EmojiMsg\":{" +
                "\"code\":\"" + code + '\"' +
                ",\"url\":\"" + url + '\"' +
                ",\"desc\":\"" + desc + '\"' +
                ",\"packageName\":\"" + packageName + '\"' +
                ",\"deviceFormat\":" + deviceFormat +
                ",\"watchFormat\":" + watchFormat +
                ",\"emojiType\":" + emojiType +
                ",\"wholeUrl\":\"" + wholeUrl + '\"' +
                ",\"extendType\":" + extendType +
                ",\"emojiSource\":" + emojiSource +
                "}" +
                ",\"super-EmojiMsg\":" + super.toString() +
                '}';
    }
}
