/*
 * Single-method callback that receives a watch id through onDailyGuardUpdate.
 */
package com.brirevan.component.api.location.listener;

public interface DailyGuardListener {

    /**
     * DailyGuard变化广播
     */
    void onDailyGuardUpdate(String watchId);
}
