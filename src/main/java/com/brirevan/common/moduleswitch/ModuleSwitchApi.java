/*
 * Static entry point to the module-switch feature: every method passes its arguments to one shared
 * IModuleSwitchService instance and returns that instance's result unchanged. Callers use the
 * deprecated methods to read a switch synchronously and the Observable-returning methods to read
 * one switch or a list of switches, scoped either to the context alone or to a watch account.
 * Other methods initialize, clear, delete by watch id, or show the unavailable-module dialog.
 */
package com.brirevan.common.moduleswitch;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.common.moduleswitch.service.IModuleSwitchService;
import com.brirevan.common.moduleswitch.service.ModuleSwitchServiceOuterImpl;
import com.brirevan.component.api.account.bean.WatchAccount;

import java.util.List;

import rx.Observable;

/**
 * @desc 开关模块对外接口类
 **/
public class ModuleSwitchApi {

    private static final String TAG = "ModuleSwitchApi";

    /**
     * Created when the class is loaded and never replaced, so every call in this class reaches the
     * same ModuleSwitchServiceOuterImpl.
     */
    private static IModuleSwitchService iModuleSwitchService = new ModuleSwitchServiceOuterImpl();

    /**
     * 从本地获取某个开关项
     *
     * @param moduleId 开关项
     * @return 开关项数据
     */
    @Deprecated
    public static ModuleSwitch getModuleSwitchByModuleFromDB(int moduleId, Context context) {
        // The int is boxed so the call matches the service method that takes an Integer module id
        // and a context.
        return iModuleSwitchService.getModuleSwitchByModuleFromDB(Integer.valueOf(moduleId), context);
    }

    /**
     * This overload adds a watch account, so the switch read is tied to that account instead of
     * only the context.
     */
    @Deprecated
    public static ModuleSwitch getModuleSwitchByModuleFromDB(@NonNull Integer module, @NonNull WatchAccount watchAccount, @NonNull Context context) {
        return iModuleSwitchService.getModuleSwitchByModuleFromDB(module, watchAccount, context);
    }

    /**
     * 获取某个开关项
     *
     * @param module 开关项
     * @return 开关项数据
     */
    public static Observable<ModuleSwitch> getModuleSwitchByModuleFromDBSync(@NonNull Integer module, @NonNull Context context) {
        // The result is an Observable rather than a value, so the caller has to subscribe to
        // receive the switch.
        return iModuleSwitchService.getModuleSwitchByModuleFromDBSync(module, context);
    }

    /**
     * 获取某个开关项
     *
     * @param module 开关项
     * @return 开关项数据
     */
    public static Observable<ModuleSwitch> getModuleSwitchByModuleFromDBSync(@NonNull Integer module, @NonNull WatchAccount watchAccount, @NonNull Context context) {
        return iModuleSwitchService.getModuleSwitchByModuleFromDBSync(module, watchAccount, context);
    }

    /**
     * 获取某个模块的开关项列表
     *
     * @param module   开关项
     * @param accounts 账号列表
     * @return 开关项数据列表
     */
    public static Observable<List<ModuleSwitch>> getModuleSwitchsByModuleFromDBSync(@NonNull Integer module, @NonNull List<WatchAccount> accounts, @NonNull Context context) {
        // One module id is looked up against every given account, and the list arrives through the
        // Observable.
        return iModuleSwitchService.getModuleSwitchsByModuleFromDBSync(module, accounts, context);
    }

    /**
     * 初始化开关模块
     *
     * @param context 上下文
     */
    public static Observable<String> initModuleSwitch(@NonNull Context context) {
        return iModuleSwitchService.initModuleSwitch(context);
    }


    /**
     * Variant that passes account and type lists through to the service so initialization can be
     * limited to them.
     */
    public static Observable<String> initModuleSwitch(@NonNull Context context, List<String> account , List<Integer> type) {
        return iModuleSwitchService.initModuleSwitch(context,account,type);
    }

    /**
     * 清空开关模块的全部数据
     */
    public static void clearAllModuleSwitch() {
        iModuleSwitchService.clearAllModuleSwitch();
    }

    /**
     * 删除某个watchId的所有关联开关
     */
    public static boolean deleteModuleSwitchByWatchId(String watchId) {
        // Returns the service's boolean as is, so false comes from the service and not from this
        // class.
        return iModuleSwitchService.deleteModuleSwitchByWatchId(watchId);
    }

    /**
     * 显示模块不可用提示弹框
     */
    public static void showModuleUselessTipDialog(Activity context, ModuleSwitch moduleSwitch){
        iModuleSwitchService.showModuleUselessTipDialog(context,moduleSwitch);
    }
}
