package com.gardebex.bfc.mobile.sdk.behavior.entity;

import android.content.ContentValues;

import com.gardebex.bfc.mobile.sdk.behavior.share.DBOperator;

/**
 * 用户个人信息，写入每条行为记录的用户列
 */
public class UserInfo implements DBOperator {
    private String userId;
    private String userName;
    private String sex;
    private String birthday;
    private String grade;
    private String phoneNum;
    private String userExtend;

    public String getUserId() {
        return userId;
    }

    public UserInfo setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public UserInfo setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
        return this;
    }

    @Override
    public void insert(ContentValues values) {
        values.put("userId", userId);
        values.put("userName", userName);
        values.put("sex", sex);
        values.put("birthday", birthday);
        values.put("grade", grade);
        values.put("phoneNum", phoneNum);
        values.put("userExtend", userExtend);
    }
}
