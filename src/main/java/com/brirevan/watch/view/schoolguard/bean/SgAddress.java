package com.brirevan.watch.view.schoolguard.bean;

/**
 * 守护地址的结构化地址信息（逆地理编码结果），以 JSON 形式存入守护设置的 address 字段
 */
public class SgAddress {
    private String address;//完整地址
    private String province;//省
    private String city;//市
    private String district;//区
    private String street;//街道
    private String streetNumber;//门牌号

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }
}
