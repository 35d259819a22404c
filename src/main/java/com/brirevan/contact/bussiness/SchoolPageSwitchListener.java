/*
 * Single-method callback that is handed a ModuleSwitch through onSwitchState.
 */
package com.brirevan.contact.bussiness;

import com.brirevan.common.moduleswitch.bean.ModuleSwitch;

/**
 * @desciption 类用途：监听学校页面开关状态
 */
public interface SchoolPageSwitchListener {
    void onSwitchState(ModuleSwitch moduleSwitch);
}
