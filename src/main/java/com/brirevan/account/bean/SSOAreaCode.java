package com.brirevan.account.bean;

/**
 * SSO 区号列表中的一项：区号与国家或地区代码
 */
public class SSOAreaCode {
    private String areaCode;
    private String countryCode;

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    @Override
    public String toString() {
        return "SSOAreaCode{" + "areaCode=" + areaCode + ", " + "countryCode=" + countryCode + "}";
    }
}
