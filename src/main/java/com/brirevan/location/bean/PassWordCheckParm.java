package com.brirevan.location.bean;

/**
 * The request to check the account password before the common addresses are shown.
 */
public class PassWordCheckParm {

    private String checkCode;

    public String getCheckCode() {
        return checkCode;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }
}

