package com.brirevan.component.api.account.callback;

import com.brirevan.http.bean.CodeWapper;

/**
 * Reset the password according to the binding mobile phone number as the user name
 */

public interface OnResetPasswordForBindPhoneListener {

    /**
     * reset successfully
     */
    void onSuccess(String userName);

    /**
     * Called when the reset fails; the wrapper holds the error code.
     */
    void onFail(CodeWapper codeWapper);

}
