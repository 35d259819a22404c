/*
 * Starts the change-phone screens and decides whether changing phone is allowed. It combines a
 * stored module switch with the apk type's support flag. Activities are started with NEW_TASK, so
 * a non-Activity context works.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;
import android.content.Intent;

import com.brirevan.changephone.ChangePhoneActivity;
import com.brirevan.changephone.ChangePhoneAndWatchNumberActivity;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.moduleswitch.ModuleSwitchApi;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.component.api.account.IChangePhoneService;
import com.brirevan.log.LogUtil;

import rx.Observable;
import rx.functions.Func1;

/**
 * 换绑手机服务相关处理
 */
public class ChangePhoneComponentServiceImpl implements IChangePhoneService {


    @Override
    public void startChangePhoneAndWatchNumberActivity(Context context) {
        Intent intent = new Intent(context, ChangePhoneAndWatchNumberActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void startChangePhoneActivity(Context context, int type) {
        Intent intent = new Intent(context, ChangePhoneActivity.class);
        // The type travels under the key ChangePhoneType, and the receiving screen must read it
        // with that same key.
        intent.putExtra("ChangePhoneType", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public Observable<Boolean> isAllowToChangePhone(Context context) {
        // 238: change phone module switch
        return ModuleSwitchApi.getModuleSwitchByModuleFromDBSync(238, context).map(new Func1<ModuleSwitch, Boolean>() {
            @Override
            public Boolean call(ModuleSwitch changePhone) {
                LogUtil.d("ChangePhoneComponentServiceImpl", "isAllowToChangePhone changePhone:" + changePhone);
                // The result is true only when the stored switch exists, its display value is 0,
                // and the apk type supports changing phone. For example, display 0 with support
                // gives true, display 1 gives false, and a missing switch gives false.
                return (changePhone != null && changePhone.getDisplay() == 0) && AppFunSupportUtil.isSupportChangePhone();
            }
        });

    }
}
