/*
 * Callback reporting the outcome of a binding update.
 */
package com.brirevan.component.api.account.callback;

import android.support.annotation.Nullable;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.http.bean.CodeWapper;

/**
 * Result of updating a binding
 */
public interface OnBindUpdateListener {

    /**
     * The account may be null, so callers must check before use.
     */
    void onSuccess(@Nullable WatchAccount watchAccount);

    void onFailed(CodeWapper codeWapper);

}
