/*
 * Receives the contact-sort module switch that ContactVersionUtil reads, and only when a stored
 * switch is found.
 */
package com.brirevan.contact.bussiness;

import com.brirevan.common.moduleswitch.bean.ModuleSwitch;

public interface ContactSortSwitchListener {

    void onSwitchState(ModuleSwitch moduleSwitch);
}
