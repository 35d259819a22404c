/*
 * Callback that ItemSwitchStatusManager invokes on the main thread for each switch-state event.
 */
package com.brirevan.component.api.morepage;

public interface ItemSwitchStatusListener {
    void onSwitchStatusListener(ItemSwitchStatusBean itemStatusBean);
}
