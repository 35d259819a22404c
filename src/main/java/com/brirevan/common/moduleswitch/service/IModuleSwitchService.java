/*
 * Declares the module switch service contract: reading a stored switch for the current watch, for
 * a chosen watch or for several watches; filling switches by Observable; showing a dialog for a
 * switch; and deleting stored switches by watch or in full. The blocking reads are deprecated
 * beside Observable versions, which the comments call asynchronous despite the "Sync" suffix.
 */
package com.brirevan.common.moduleswitch.service;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.component.api.account.bean.WatchAccount;

import java.util.List;

import rx.Observable;

public interface IModuleSwitchService {

    /**
     * 根据当前手表获取DB中指定模块开关
     */
    @Deprecated
    ModuleSwitch getModuleSwitchByModuleFromDB(@NonNull Integer module, @NonNull Context context);

    /**
     * 根据当前手表获取DB中指定模块开关（异步方式）
     */
    Observable<ModuleSwitch> getModuleSwitchByModuleFromDBSync(@NonNull Integer module, @NonNull Context context);

    /**
     * 根据指定手表获取DB中指定模块开关
     */
    @Deprecated
    ModuleSwitch getModuleSwitchByModuleFromDB(@NonNull Integer module, @NonNull WatchAccount watchAccount,
            @NonNull Context context);

    /**
     * 根据指定手表获取DB中指定模块开关（异步方式）
     */
    Observable<ModuleSwitch> getModuleSwitchByModuleFromDBSync(@NonNull Integer module, @NonNull WatchAccount watchAccount,
            @NonNull Context context);
    
    /**
     * 根据多个指定手表获取DB中指定模块的开关
     */
    Observable<List<ModuleSwitch>> getModuleSwitchsByModuleFromDBSync(@NonNull Integer module, @NonNull List<WatchAccount> watchAccounts,
            @NonNull Context context);
    
    Observable<String> initModuleSwitch(@NonNull Context context);
    
    Observable<String> initModuleSwitch(@NonNull Context context, List<String> watchIds, List<Integer> moduleList);

    void showModuleUselessTipDialog(@NonNull Activity activity, @NonNull ModuleSwitch moduleSwitch);


    //根据 watchId 删除 模块开关配置
    boolean deleteModuleSwitchByWatchId(String watchId);

    /**
     * Takes no watch id, unlike deleteModuleSwitchByWatchId.
     */
    boolean clearAllModuleSwitch();
}
