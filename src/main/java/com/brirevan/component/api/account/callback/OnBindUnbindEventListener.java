package com.brirevan.component.api.account.callback;

import com.brirevan.component.api.account.bean.WatchAccount;

/**
 * A listener about the binding unbinding event of the kid's watch
 */

public interface OnBindUnbindEventListener {

    /**
     * Kid's watch is bound to the primary user:
     * 1. Bind the queried kid's watch and the main user is not a local successful bind;
     * 2. The watch list has the kid, but no admin watch is bound to it.
     *
     * @param account watch account info
     */
    void onBind(WatchAccount account);

    /**
     * Child's watch and the primary user's unbundling and send the broadcast to update the watch list page
     * 1. Unbind queries the children and protect the watch to unbind successfully (including the unbind command of the ic card);
     * 2. Remove the children from the watch list and unmatch the admin watch.
     *
     * @param watchId watch id
     */
    void onUnbind(String watchId);

}
