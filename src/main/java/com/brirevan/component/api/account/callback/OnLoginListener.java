package com.brirevan.component.api.account.callback;

import com.brirevan.http.bean.CodeWapper;

/**
 * Login or registration result
 */

public interface OnLoginListener {
    /**
     * 登录（注册）成功
     */
    void onSuccess(int loginType);

    /**
     * 登录（注册）失败
     */
    void onFailed(CodeWapper codeWapper);
}
