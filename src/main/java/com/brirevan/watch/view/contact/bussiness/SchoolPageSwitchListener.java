package com.brirevan.watch.view.contact.bussiness;

import com.brirevan.watch.dao.moduleswitch.ModuleSwitch;

/**
 * Called only when a module switch row exists in the database; it is not called when the fallback
 * check is used.
 */
public interface SchoolPageSwitchListener {

    /**
     * 在({@link com.brirevan.watch.view.contact.bussiness.ContactVersionUtil#schoolPageVersionByMSS})接口中
     * 通过 ModuleSwitchServiceImpl#getModuleSwitchByModuleFromDB(Integer, Context)
     * 接口获取{@link ModuleSwitch}后回调该方法
     * @param moduleSwitch {@link ModuleSwitch}
     */
    void onSwitchState(ModuleSwitch moduleSwitch);

}
