/*
 * Describes one emoji as delivered from the network: its download url, a code, a default name and
 * translated names, plus integer device, watch and extension values. The translated name getters
 * turn null into an empty string, while getUrl, getDesc and getCode return their fields unchanged
 * and may give null. toString renders all ten fields as JSON-like text.
 */
package com.brirevan.wechat.bean.view;

public class NetEmoji {

    //表情下载地址
    private String url;
    //表情名称
    private String desc;
    //表情印尼语名称
    private String descINA;
    //表情泰语名称
    private String descThai;
    //表情英文名
    private String descEn;
    //表情香港名称
    private String descHK;
    //表情包code
    private String code;
	//表情所在设备格式
    private int deviceFormat;
    //表情支持的手表格式
    private int watchFormat;
    //表情扩展字段
    private int extendType;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * No null default here, unlike getDescEn and the other translated names, so a caller that
     * displays the value has to handle null itself.
     */
    public String getUrl() {
        return url;
    }

    public String getDesc() {
        return desc;
    }

    public String getCode() {
        return code;
    }

    public String getDescINA() {
        return descINA == null ? "" : descINA;
    }

    public void setDescINA(String descINA) {
        this.descINA = descINA;
    }

    public String getDescThai() {
        return descThai == null ? "" : descThai;
    }

    public void setDescThai(String descThai) {
        this.descThai = descThai;
    }

    public String getDescHK() {
        return descHK == null ? "" : descHK;
    }

    public void setDescHK(String descHK) {
        this.descHK = descHK;
    }

    public String getDescEn() {
        return descEn == null ? "" : descEn;
    }

    public void setDescEn(String descEn) {
        this.descEn = descEn;
    }

    /**
     * The three int values stay 0 when the source data leaves them out, since nothing in this
     * class gives them another starting value.
     */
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

    @Override
    public String toString() {
        // Uses the raw fields, so missing names print as null inside quotes even though their
        // getters would return empty strings.
        return "{" +
                "\"NetEmoji\":{" +
                "\"url\":\"" + url + '\"' +
                ",\"desc\":\"" + desc + '\"' +
                ",\"descINA\":\"" + descINA + '\"' +
                ",\"descThai\":\"" + descThai + '\"' +
                ",\"descEn\":\"" + descEn + '\"' +
                ",\"descHK\":\"" + descHK + '\"' +
                ",\"code\":\"" + code + '\"' +
                ",\"deviceFormat\":" + deviceFormat +
                ",\"watchFormat\":" + watchFormat +
                ",\"extendType\":" + extendType +
                '}' +
                '}';
    }
}
