package com.brirevan.component.api.account.callback;

import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.http.bean.CodeWapper;

/**
 * Result of creating a mobile watch on the server
 */

public interface OnCreateMobileWatchListener {

    /**
     * Receives the watch record as created on the server.
     */
    void onSuccess(MobileWatch mobileWatch);

    /**
     * Called when creation fails; the wrapper holds the error code.
     */
    void onFail(CodeWapper codewapper);
}
