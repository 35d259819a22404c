package com.brirevan.component.api.watch.callback;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.http.bean.CodeWapper;

/**
 * The result of changing a watch's (baby's) information: the updated watch account, or the error.
 */
public interface OnUpdateBabyInfoListener {

    void onSuccess(WatchAccount watchAccount);

    void onFail(CodeWapper codeWapper);
}
