package com.brirevan.component.api.account.callback;

import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.http.bean.CodeWapper;

import java.util.List;

/**
 * Result of checking whether a binding is required
 */

public interface OnBindCheckListener {

    /**
     * 需要绑定
     *
     * @param mobileWatches watches
     * @param account       account info
     */
    void onSuccess(List<MobileWatch> mobileWatches, WatchAccount account);

    /**
     * Called instead of onSuccess when the check request fails; the wrapper carries the error
     * code.
     */
    void onFail(CodeWapper codeWapper);

}
