/*
 * Static facade that looks up IBabyInfoService through Router on every call and forwards the
 * request to it. When the baby info component is not registered, Router throws
 * ComponentNotFoundException, which each method catches and logs, so callers get a default value
 * instead of an exception.
 */
package com.brirevan.component.api.babyinfo;

import android.content.Context;
import android.content.Intent;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

/**
 * 同步修改宝贝信息组件Api
 */
public class BabyApi {
    private static final String TAG = "BabyApi";

    /**
     * Returns null when the component cannot be found, so callers must check the Intent before
     * starting it.
     */
    public static Intent getCutImageActivityIntent(Context context) {
        Intent intent = null;
        try {
            intent = Router.getService(IBabyInfoService.class)
                    .getCutImageActivityIntent(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "getCutImageActivityIntent fail", e);
        }
        return intent;
    }

    public static Intent getBabyInfoActivityIntent(Context context) {
        Intent intent = null;
        try {
            intent = Router.getService(IBabyInfoService.class)
                    .getBabyInfoActivityIntent(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "getBabyInfoActivityIntent fail", e);
        }
        return intent;
    }

    /**
     * Nothing is reported back: a missing component only leaves a log entry.
     */
    public static void checkBabyInfoStatusChange(Context context){
        try {
            Router.getService(IBabyInfoService.class)
                    .checkBabyInfoStatusChange(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "checkBabyInfoStatusChange fail", e);
        }
    }

    /**
     * Falls back to false when the component is missing, so the account is then treated as not
     * finished.
     */
    public static boolean isBabyInfoFinish(Context context,WatchAccount watchAccount) {
        boolean isBabyInfoFinish = false;
        try {
            isBabyInfoFinish =  Router.getService(IBabyInfoService.class)
                    .isBabyInfoFinish(context,watchAccount);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "checkBabyInfoStatusChange fail", e);
        }
        return isBabyInfoFinish;
    }
}
