/*
 * Carries a watch ID, a mobile number and a short number together as one value, with plain getters
 * and setters. The class has no equals or toString, so two instances with the same fields are
 * still not equal.
 */
package com.brirevan.watch.net.watch.bean.contact;

/**
 * @desc：校验短號
 */
public class NetShortContact {

    private String watchId; //手表ID

    private String mobileNumber;   //手机号码

    private String shortNumber;    //短号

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
}
