/*
 * Holds one contact record for a watch, made of numbers, display flags, a salutation and several
 * other attributes. Each attribute is a private field with a plain getter and setter. Nothing
 * checks, converts or links the values, and toString prints every field.
 */
package com.brirevan.watch.net.watch.bean.contact;

/**
 * 联系人信息
 */
public class NetContactInfo {

    private String id;          //联系人ID

    private String watchId;     //手表ID

    private String mobileNumber;   //手机号码

    private String shortNumber;    //短号

    /**
     * The type is a boxed Integer rather than int, so an unset flag stays null instead of becoming
     * 0. The same holds for every Integer field in this class.
     */
    private Integer mobileNumberIsHide;    //手机号码是否隐藏显示

    private Integer shortNumberIsHide;     //短号是否隐藏显示

    private String salutation;      //称呼

    /**
     * numberId and shortNumberId are stored apart from mobileNumber and shortNumber. Setting a
     * number never changes its ID, and setting an ID never changes its number.
     */
    private String numberId;

    private Integer type;

    private String shortNumberId;

    private String customIcon;

    /**
     * isFrequent is a String, unlike the Integer flags above, so whatever text is set is kept
     * unchanged.
     */
    private String isFrequent;

    private Integer autoCall;

    private Integer status;

    private Integer role;

    /**
     * There is no range check on sn. Any value, including a negative number or null, is stored as
     * given.
     */
    private Integer sn;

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

    public Integer getMobileNumberIsHide() {
        return mobileNumberIsHide;
    }

    public void setMobileNumberIsHide(Integer mobileNumberIsHide) {
        this.mobileNumberIsHide = mobileNumberIsHide;
    }

    public Integer getShortNumberIsHide() {
        return shortNumberIsHide;
    }

    public void setShortNumberIsHide(Integer shortNumberIsHide) {
        this.shortNumberIsHide = shortNumberIsHide;
    }

    public String getSalutation() {
        return salutation;
    }

    public void setSalutation(String salutation) {
        this.salutation = salutation;
    }

    public String getNumberId() {
        return numberId;
    }

    public void setNumberId(String numberId) {
        this.numberId = numberId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getShortNumberId() {
        return shortNumberId;
    }

    public void setShortNumberId(String shortNumberId) {
        this.shortNumberId = shortNumberId;
    }

    public String getCustomIcon() {
        return customIcon;
    }

    public void setCustomIcon(String customIcon) {
        this.customIcon = customIcon;
    }

    public String getIsFrequent() {
        return isFrequent;
    }

    public void setIsFrequent(String isFrequent) {
        this.isFrequent = isFrequent;
    }

    public Integer getAutoCall() {
        return autoCall;
    }

    public void setAutoCall(Integer autoCall) {
        this.autoCall = autoCall;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getRole() {
        return role;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    public Integer getSn() {
        return sn;
    }

    public void setSn(Integer sn) {
        this.sn = sn;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and Integers are not. A null string therefore
        // prints as 'null' in quotes, while a null Integer prints as bare null. Mobile and short
        // numbers appear in full.
        return "NetContactInfo{" +
                "id='" + id + '\'' +
                ", watchId='" + watchId + '\'' +
                ", mobileNumber='" + mobileNumber + '\'' +
                ", shortNumber='" + shortNumber + '\'' +
                ", mobileNumberIsHide=" + mobileNumberIsHide +
                ", shortNumberIsHide=" + shortNumberIsHide +
                ", salutation='" + salutation + '\'' +
                ", numberId='" + numberId + '\'' +
                ", type=" + type +
                ", shortNumberId='" + shortNumberId + '\'' +
                ", customIcon='" + customIcon + '\'' +
                ", isFrequent='" + isFrequent + '\'' +
                ", autoCall=" + autoCall +
                ", status=" + status +
                ", role=" + role +
                ", sn=" + sn +
                '}';
    }
}
