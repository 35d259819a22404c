/*
 * Callback for a request that reports only success or failure.
 */
package com.brirevan.component.api.account.callback;

import com.brirevan.http.bean.CodeWapper;

public interface OnHttpRequestResult {

    void onSuccess();

    void onFail(CodeWapper code);
}
