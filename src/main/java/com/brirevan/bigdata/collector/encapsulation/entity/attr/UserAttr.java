package com.brirevan.bigdata.collector.encapsulation.entity.attr;

/**
 * 当前用户，随每条行为记录上报
 */
public class UserAttr {

    private String userId;
    private String phoneNum;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
}
