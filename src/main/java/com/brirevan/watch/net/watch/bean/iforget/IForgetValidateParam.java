/*
 * Holds four strings for a password validation request: a watch number, a family number and the
 * two area codes. The class has plain getters and setters only, with no checks and no toString.
 */
package com.brirevan.watch.net.watch.bean.iforget;

public class IForgetValidateParam {

    private String applyNumber;//手表号码
    private String familyNumber;//亲情号码
    private String getPassAreaCode;//申请密码的区域码
    private String receiveAreaCode;//接收验证码的手机区域码

    public String getApplyNumber() {
        return applyNumber;
    }

    public void setApplyNumber(String applyNumber) {
        this.applyNumber = applyNumber;
    }

    public String getFamilyNumber() {
        return familyNumber;
    }

    public void setFamilyNumber(String familyNumber) {
        this.familyNumber = familyNumber;
    }

    /**
     * The doubled "Get" comes from the field name itself starting with "get". Tools that read bean
     * getters see the property as getPassAreaCode.
     */
    public String getGetPassAreaCode() {
        return getPassAreaCode;
    }

    public void setGetPassAreaCode(String getPassAreaCode) {
        this.getPassAreaCode = getPassAreaCode;
    }

    public String getReceiveAreaCode() {
        return receiveAreaCode;
    }

    public void setReceiveAreaCode(String receiveAreaCode) {
        this.receiveAreaCode = receiveAreaCode;
    }
}
