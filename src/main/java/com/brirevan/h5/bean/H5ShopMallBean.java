package com.brirevan.h5.bean;

/**
 * What the shop mall page is told about the user, the phone and the watch.
 */
public class H5ShopMallBean {

    private String accountId;

    private String activeTime;

    private int age;

    private String appRole;

    private String appVersion;

    private String city;

    private String county;

    private String phone;

    private String province;

    private String systemVersion;

    private String telecom;

    private String watchModule;

    private String watchVersion;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(String activeTime) {
        this.activeTime = activeTime;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getAppRole() {
        return appRole;
    }

    public void setAppRole(String appRole) {
        this.appRole = appRole;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public String getTelecom() {
        return telecom;
    }

    public void setTelecom(String telecom) {
        this.telecom = telecom;
    }

    public String getWatchModule() {
        return watchModule;
    }

    public void setWatchModule(String watchModule) {
        this.watchModule = watchModule;
    }

    public String getWatchVersion() {
        return watchVersion;
    }

    public void setWatchVersion(String watchVersion) {
        this.watchVersion = watchVersion;
    }

    @Override
    public String toString() {
        return "H5ShopMallBean{" +
                "accountId=" + accountId +
                ", activeTime=" + activeTime +
                ", age=" + age +
                ", appRole=" + appRole +
                ", appVersion=" + appVersion +
                ", city=" + city +
                ", county=" + county +
                ", phone=" + phone +
                ", province=" + province +
                ", systemVersion=" + systemVersion +
                ", telecom=" + telecom +
                ", watchModule=" + watchModule +
                ", watchVersion=" + watchVersion +
                '}';
    }
}
