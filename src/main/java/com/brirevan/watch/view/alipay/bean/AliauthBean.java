package com.brirevan.watch.view.alipay.bean;

/**
 * 支付宝授权成功后交给 H5 的结果：授权码和授权返回的结果串
 */
public class AliauthBean {

    private String authCode;

    private String result;

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "AliauthBean{" +
                "authCode='" + authCode + '\'' +
                ", result='" + result + '\'' +
                '}';
    }
}
