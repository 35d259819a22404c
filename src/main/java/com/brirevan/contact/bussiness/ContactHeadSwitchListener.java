/*
 * Receives the head-image module switch that ContactVersionUtil reads, and only when a stored
 * switch is found.
 */
package com.brirevan.contact.bussiness;

import com.brirevan.common.moduleswitch.bean.ModuleSwitch;

public interface ContactHeadSwitchListener {

    void onSwitchState(ModuleSwitch moduleSwitch);
}
