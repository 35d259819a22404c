/*
 * Plain data holder for the phone, watch, location and app details handed to the feedback web
 * page. ContactUsBeanHandler fills every field except isSetWifi on each bridge call and returns it
 * as JSON. ComProblemJsScope.getData serializes the instance held by ComProblemMainActivity. All
 * values are strings, and any field left unset stays null.
 */
package com.brirevan.watch.view.comproblem.bean;

public class H5Entity {

    private String mobileId;
    private String watchId;
    /**
     * Filled from PositionUtil's current phone province, just as city is filled from
     * PositionUtil's current city.
     */
    private String province;
    private String city;
    /**
     * The phone model from DeviceUtil, unlike wModel, which holds the watch's inner model from
     * AccountUtil.
     */
    private String model;
    private String brand;
    private String version;
    private String wModel;
    /**
     * Server grey code for the logged-in account's authId; it stays null when no account is logged
     * in.
     */
    private String grayNumber;
    /** 1: the watch has joined a Wi-Fi network before, 0: not (the app store page asks). */
    private String isSetWifi;

    public String getIsSetWifi() {
        return isSetWifi;
    }

    public void setIsSetWifi(String isSetWifi) {
        this.isSetWifi = isSetWifi;
    }

    public String getGrayNumber() {
        return grayNumber;
    }

    public void setGrayNumber(String grayNumber) {
        this.grayNumber = grayNumber;
    }

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * The lowercase "w" after "get" and "set" follows the field name wModel as it stands.
     */
    public String getwModel() {
        return wModel;
    }

    public void setwModel(String wModel) {
        this.wModel = wModel;
    }

    @Override
    public String toString() {
        // Covers every field except isSetWifi, so log lines that print the entity never show that
        // flag.
        return "H5Entity{" +
                "mobileId='" + mobileId + '\'' +
                ", watchId='" + watchId + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", model='" + model + '\'' +
                ", brand='" + brand + '\'' +
                ", version='" + version + '\'' +
                ", wModel='" + wModel + '\'' +
                ", grayNumber='" + grayNumber + '\'' +
                '}';
    }
}
