/*
 * Implements IModuleSwitchService by forwarding each method, with its arguments unchanged, to the
 * instance returned by ModuleSwitchServiceImpl.getInstance(), which is looked up with Router's
 * application context. It keeps no state of its own, so every call resolves the instance again
 * through ServiceFactory. All behavior, threading and null handling come from that class.
 */
package com.brirevan.common.moduleswitch.service;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.component.api.account.bean.WatchAccount;

import java.util.List;

import rx.Observable;

public class ModuleSwitchServiceOuterImpl implements IModuleSwitchService{

    @Override
    public Observable<String> initModuleSwitch(@NonNull Context context){
        // The context argument reaches the call but not the lookup, which always uses Router's
        // application context.
        return ModuleSwitchServiceImpl.getInstance().initModuleSwitch(context);
    }

    @Override
    public Observable<String> initModuleSwitch(
            @NonNull Context context, List<String> watchIds, List<Integer> modules){
        return ModuleSwitchServiceImpl.getInstance().initModuleSwitch(context, watchIds, modules);
    }


    @Override
    public Observable<List<ModuleSwitch>> getModuleSwitchsByModuleFromDBSync(
            @NonNull final Integer module, @NonNull final List<WatchAccount> watchAccounts,
            @NonNull final Context context){
        // Emits one entry per account, null where no row exists, read on an io thread.
        return ModuleSwitchServiceImpl.getInstance().getModuleSwitchsByModuleFromDBSync(module,watchAccounts,context);
    }


    @Override
    public ModuleSwitch getModuleSwitchByModuleFromDB(@NonNull Integer module, @NonNull Context context) {
        return ModuleSwitchServiceImpl.getInstance().getModuleSwitchByModuleFromDB(module,context);
    }

    @Override public Observable<ModuleSwitch> getModuleSwitchByModuleFromDBSync(
            @NonNull final Integer module, @NonNull final Context context) {
        return ModuleSwitchServiceImpl.getInstance().getModuleSwitchByModuleFromDBSync(module,context);
    }

    @Override
    public ModuleSwitch getModuleSwitchByModuleFromDB(@NonNull Integer module, @NonNull WatchAccount watchAccount, @NonNull Context context) {
        return ModuleSwitchServiceImpl.getInstance().getModuleSwitchByModuleFromDB(module,watchAccount,context);
    }

    @Override public Observable<ModuleSwitch> getModuleSwitchByModuleFromDBSync(
            @NonNull final Integer module, @NonNull final WatchAccount watchAccount,
            @NonNull final Context context) {
        return ModuleSwitchServiceImpl.getInstance().getModuleSwitchByModuleFromDBSync(module,watchAccount,context);
    }

    @Override
    public void showModuleUselessTipDialog(@NonNull Activity activity, @NonNull final ModuleSwitch ms) {
        ModuleSwitchServiceImpl.getInstance().showModuleUselessTipDialog(activity,ms);
    }


    @Override
    public boolean clearAllModuleSwitch() {
        // Wipes stored switches for every watch; initModuleSwitch has to run again to repopulate
        // them.
        return ModuleSwitchServiceImpl.getInstance().clearAllModuleSwitch();
    }

    @Override
    public boolean deleteModuleSwitchByWatchId(String watchId) {
        return ModuleSwitchServiceImpl.getInstance().deleteModuleSwitchByWatchId(watchId);
    }
}
