package com.brirevan.changephone.bean;

/**
 * 验证 App 号码（及亲情号码）的请求体：原手机号与区号，亲情号码与区号
 */
public class VerifyAppNumber {
    private String areaCode;
    private String number;
    private String familyMemberAreaCode;
    private String familyMemberNumber;

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getFamilyMemberAreaCode() {
        return familyMemberAreaCode;
    }

    public void setFamilyMemberAreaCode(String familyMemberAreaCode) {
        this.familyMemberAreaCode = familyMemberAreaCode;
    }

    public String getFamilyMemberNumber() {
        return familyMemberNumber;
    }

    public void setFamilyMemberNumber(String familyMemberNumber) {
        this.familyMemberNumber = familyMemberNumber;
    }

    @Override
    public String toString() {
        return "VerifyAppNumber{" + "areaCode=" + areaCode + ", " + "number=" + number + ", " + "familyMemberAreaCode=" + familyMemberAreaCode + ", " + "familyMemberNumber=" + familyMemberNumber + "}";
    }
}
