/*
 * Callback contract through which an implementer is handed a ModuleSwitch via onSwitchState.
 */
package com.brirevan.watch.view.receivemsg.business;

import com.brirevan.watch.dao.moduleswitch.ModuleSwitch;

public interface ReceiveWatchMsgSwitchListener {

    void onSwitchState(ModuleSwitch moduleSwitch);

}
