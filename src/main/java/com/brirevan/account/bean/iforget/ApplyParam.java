/*
 * Holds the two inputs of an apply step: the applicant's phone number and the area code of the
 * phone that sends the password. Nothing is validated here.
 */
package com.brirevan.account.bean.iforget;

public class ApplyParam {

    private String applyNumber; //"申请人所使用的手机号码",必填
    private String getPassAreaCode; //"发送密码的手机的区号",必填

    public String getApplyNumber() {
        return applyNumber;
    }

    public void setApplyNumber(String applyNumber) {
        this.applyNumber = applyNumber;
    }

    public String getGetPassAreaCode() {
        return getPassAreaCode;
    }

    public void setGetPassAreaCode(String getPassAreaCode) {
        this.getPassAreaCode = getPassAreaCode;
    }

    @Override
    public String toString() {
        // The output is built with a StringBuilder, and unset fields print as 'null' inside the
        // quotes.
        final StringBuilder sb = new StringBuilder("ApplyParam{");
        sb.append("applyNumber='").append(applyNumber).append('\'');
        sb.append(", getPassAreaCode='").append(getPassAreaCode).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
