/*
 * Plain data holder for one contact's auto-answer parameters: contact id, watch id, mobile and
 * short numbers, a device type and the auto-call flag. It offers a getter and setter per field and
 * a toString that prints every field.
 */
package com.brirevan.accountswitch.bean;

/**
 * 自动接听界面后台需要的放入
 */
public class AutoCallParam {

    //联系人ID
    private String id;
    //手表ID/手机号
    private String watchId;
    //手机号码
    private String mobileNumber;
    //短号
    private String shortNumber;
    //区分手机/手表/一体机
    private Integer type;
    //是否加入自动接听列表
    private Integer autoCall;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getShortNumber() {
        return shortNumber;
    }

    public void setShortNumber(String shortNumber) {
        this.shortNumber = shortNumber;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * Integer rather than int, so null means unset; no range check is done here.
     */
    public Integer getAutoCall() {
        return autoCall;
    }

    public void setAutoCall(Integer autoCall) {
        this.autoCall = autoCall;
    }

    /**
     * String fields are printed inside single quotes and Integer fields bare, so a null string
     * shows as 'null' and a null Integer as null.
     */
    @Override
    public String toString() {
        return "AutoCallParam{" +
                "id='" + id + '\'' +
                ", watchId='" + watchId + '\'' +
                ", mobileNumber='" + mobileNumber + '\'' +
                ", shortNumber='" + shortNumber + '\'' +
                ", type=" + type +
                ", autoCall=" + autoCall +
                '}';
    }
}
