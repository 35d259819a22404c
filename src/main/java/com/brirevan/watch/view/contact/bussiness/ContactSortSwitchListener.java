/*
 * Callback that hands a ModuleSwitch to the implementer through onSwitchState.
 */
package com.brirevan.watch.view.contact.bussiness;

import com.brirevan.watch.dao.moduleswitch.ModuleSwitch;

/**
 * 联系人排序开关监听
 */
public interface ContactSortSwitchListener {
    void onSwitchState(ModuleSwitch moduleSwitch);
}
