package com.brirevan.component.api.account.callback;

import com.brirevan.component.api.account.bean.WatchAccount;

/**
 * Listener for changes of the current watch account
 */

public interface OnWatchAccountListener {

    /**
     * Called with the newly current watch account; the other method only signals initialization.
     */
    void  onWatchChange(WatchAccount watchAccount);

    void  onWatchAccountInit();
}
