/*
 * Callback receiving either a pass with its hasCheck flag or a CodeWapper failure.
 */
package com.brirevan.component.api.account.callback;

import com.brirevan.http.bean.CodeWapper;

/**
 * Verification code check result
 */

public interface OnCheckRandCodeListener {

    /**
     * 验证码验证通过
     */
    void onSuccess(boolean hasCheck);

    void onFail(CodeWapper codeWapper);

}
