/*
 * Holds the four phone values used in the family-verification step: the applicant's number, the
 * recipient's number and the area codes on both the sending and the receiving side. The
 * recipient's area code is kept apart from familyNumber, so the caller has to set both. This is a
 * plain mutable holder with no checks.
 */
package com.brirevan.account.bean.iforget;

/**
 * 线上流程_家人认证
 */

public class IForgetValidateParam {


    private String applyNumber; //申请人所使用的手机号码
    private String familyNumber;//对方的(收件人)的手机号(没有区号，直接传手机号)
    private String getPassAreaCode; //"发送密码的手机的区号",必填
    private String receiveAreaCode; //"接收密码的手机的区号",必填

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

    @Override
    public String toString() {
        // All four fields are listed in declaration order and each is single-quoted, so a field
        // that was never set shows as 'null'.
        final StringBuilder sb = new StringBuilder("IForgetValidateParam{");
        sb.append("applyNumber='").append(applyNumber).append('\'');
        sb.append(", familyNumber='").append(familyNumber).append('\'');
        sb.append(", getPassAreaCode='").append(getPassAreaCode).append('\'');
        sb.append(", receiveAreaCode='").append(receiveAreaCode).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
