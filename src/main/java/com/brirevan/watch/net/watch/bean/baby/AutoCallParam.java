/*
 * Holds a watch id, a phone number, a short number and two integer settings for one record, each
 * set and read through its own accessor with no validation or link between fields.
 */
package com.brirevan.watch.net.watch.bean.baby;

public class AutoCallParam {

    private String id;
    private String watchId;
    private String mobileNumber;
    private String shortNumber;
    /**
     * type and autoCall are boxed Integers, so an unset value stays null rather than 0, and a
     * caller that unboxes one into an int before setting it gets a NullPointerException.
     */
    private Integer type;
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

    public Integer getAutoCall() {
        return autoCall;
    }

    public void setAutoCall(Integer autoCall) {
        this.autoCall = autoCall;
    }

    /**
     * Strings are printed in quotes and the Integers without them, and a null field shows as the
     * bare word null, so an unset type gives type=null.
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
