package com.brirevan.component.api.account.callback;

import com.brirevan.http.bean.CodeWapper;

/**
 * Result of requesting a verification code
 */
public interface OnGetRandCodeListener {

    /**
     * Receives the code returned by the request.
     */
    void onSuccess(String randCode);

    void onFail(CodeWapper codeWapper);

}
