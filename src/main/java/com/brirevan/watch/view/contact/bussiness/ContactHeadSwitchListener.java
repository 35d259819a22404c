package com.brirevan.watch.view.contact.bussiness;

import com.brirevan.watch.dao.moduleswitch.ModuleSwitch;

/**
 * 头像开关监听器
 */
public interface ContactHeadSwitchListener {
    /**
     * 后台获取开关状态画面状态接口
     *
     * @param data
     */
    void onSwitchState(ModuleSwitch data);
}
