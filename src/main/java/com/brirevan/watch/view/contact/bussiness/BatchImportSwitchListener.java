package com.brirevan.watch.view.contact.bussiness;

import com.brirevan.watch.dao.moduleswitch.ModuleSwitch;

/**
 * 批量导入开关监听器
 */
interface BatchImportSwitchListener {
    /**
     * 后台获取开关状态画面状态接口
     * 
     * @param data
     */
    void onSwitchState(ModuleSwitch data);
}
