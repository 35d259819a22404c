package com.brirevan.watch.view.account.bind.bean;

/**
 * 绑定申请消息的内容：申请人的手机账号 id、称呼与号码
 */
public class ApplyInfo {
    private String mobileId;
    private String name;
    private String number;

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    @Override
    public String toString() {
        return "ApplyInfo{" + "mobileId=" + mobileId + ", " + "name=" + name + ", " + "number=" + number + "}";
    }
}
