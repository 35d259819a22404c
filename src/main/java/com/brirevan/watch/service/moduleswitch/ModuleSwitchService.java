/*
 * Contract for reading and writing feature switch records per watch account. It covers creating or
 * updating a record, initialising switch data, fetching one switch from the server through a
 * callback listener, and reading stored records. Reads come in a blocking form, now deprecated,
 * and in an Observable form. A dialog method tells the user about a switch whose feature is
 * visible but unusable.
 */
package com.brirevan.watch.service.moduleswitch;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.dao.moduleswitch.ModuleSwitch;
import com.brirevan.http.bean.CodeWapper;

import java.util.List;

import rx.Observable;

public interface ModuleSwitchService {

    /**
     * Callback for getModuleSwitchFromServer: it receives either the switch list or the error code
     * wrapper.
     */
    public interface OnGetModuleSwitchListener {
        void onSuccess(List<ModuleSwitch> moduleSwitchList);

        void onFail(CodeWapper codeWapper);
    }

    /**
     * 根据module，mobile, 创建或修改应用开关数据
     *
     * @param module        功能码
     * @param watchAccount  手表账号
     * @return 是否需要提示
     */
    boolean createOrUpdateModuleSwitchByModuleSync(int module, @NonNull WatchAccount watchAccount, int moduleState);
    /**
     * 初始化开关数据，单开关联用
     * @param context
     */
    void initModuleSwitch(@NonNull Context context, boolean getAllSwitch);

    /**
     * Initialises every switch, unlike initModuleSwitch, which takes a flag that chooses whether
     * all switches are fetched.
     */
    void initAllModuleSwitch(@NonNull Context context);

    /** 查询服务器 同步到本地 开关信息

     */
   void getModuleSwitchFromServer(@NonNull ModuleSwitch originModuleSwitch, @NonNull OnGetModuleSwitchListener listener);

    /**
     * Deprecated blocking read of one module's record for an explicit watch account; the
     * Observable variant below replaces it.
     */
    @Deprecated
    ModuleSwitch getModuleSwitchByModuleFromDB(@NonNull Integer module, @NonNull WatchAccount watchAccount, @NonNull Context context);

    @Deprecated
    ModuleSwitch getModuleSwitchByModuleFromDB(@NonNull Integer module, @NonNull Context context);

    /**
     * Observable form of the same lookup; the variant without an account takes no WatchAccount
     * parameter.
     */
    Observable<ModuleSwitch> getModuleSwitchByModuleFromDBSync(@NonNull Integer module, @NonNull Context context);

    Observable<ModuleSwitch> getModuleSwitchByModuleFromDBSync(@NonNull Integer module, @NonNull WatchAccount watchAccount, @NonNull Context context);

    /**
     * Separate lookup used for the watch shutdown reminder switch.
     */
    ModuleSwitch getWatchShutdownModuleSwitchByModuleFromDB(@NonNull Integer module, @NonNull Context context);

    /**
     * Needs an Activity rather than a plain Context because it shows a dialog for the given
     * switch.
     */
    void showModuleUselessTipDialog(@NonNull Activity activity, @NonNull ModuleSwitch moduleSwitch);
}
