/*
 * Carries one flag that tells the new-feature page whether it was opened from the registration or
 * login page.
 */
package com.brirevan.component.api.operation.bean;

/**
 * desc  : 新特性页展示参数
 */
public class FeatureShowParam {
    /**
     * 是否从注册、登录页跳转过来
     */
    private boolean isStartToLogin;

    public boolean isStartToLogin() {
        return isStartToLogin;
    }

    public void setStartToLogin(boolean startToLogin) {
        isStartToLogin = startToLogin;
    }
}
