package com.brirevan.component.api.account.callback;

import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.http.bean.CodeWapper;

/**
 * Result of updating a mobile watch on the server
 */

public interface OnUpdateMobileWatchListener {

    /**
     * Receives the watch record after the server accepts the update.
     */
    void onSuccess(MobileWatch mobileWatch);

    void onFail(CodeWapper codeWapper);
}
