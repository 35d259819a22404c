package com.brirevan.account.event;

/**
 * 注册/找回密码流程的事件：1 找回密码完成，2 注册完成（回到登录页）
 */
public class RegisterEvent {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
