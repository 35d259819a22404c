package com.brirevan.component.api.system;

import com.brirevan.component.api.system.bean.UpdateSwitchParam;

/**
 * Told when a switch of a watch or of the app changes, with the change.
 */
public interface AppSwitchListener {

    void updateSwitchListener(UpdateSwitchParam updateSwitchParam);
}
