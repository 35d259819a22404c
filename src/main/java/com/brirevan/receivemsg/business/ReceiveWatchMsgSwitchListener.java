package com.brirevan.receivemsg.business;

import com.brirevan.common.moduleswitch.bean.ModuleSwitch;

/**
 * <p>收信开关监听</p>
 *
 */

public interface ReceiveWatchMsgSwitchListener
{

    /**
     * 开关状态
     * 
     * @param moduleSwitch 模块开关
     */
    void onSwitchState(ModuleSwitch moduleSwitch);
}
