package com.brirevan.h5.bean;

/**
 * The Alipay sign-in answer a page's auth request gets: the auth code and the user it belongs to.
 */
public class AliAuthBean {

    private String authCode;

    private String userId;

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "AliAuthBean{" +
                "authCode=" + authCode +
                ", userId=" + userId +
                '}';
    }
}
