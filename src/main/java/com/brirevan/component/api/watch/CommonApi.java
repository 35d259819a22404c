/*
 * Static facade that forwards background-status listener registration and the init-component
 * Intent lookup to whatever ICommonService the Router resolves. Each method looks the service up
 * again on every call instead of caching it. Each catches ComponentNotFoundException, so callers
 * keep running when the component is absent, and logs that failure only as a warning.
 */
package com.brirevan.component.api.watch;

import android.content.Context;
import android.content.Intent;

import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

/**
 * 基于 Router 对外暴露的 api
 */
public class CommonApi {
    private static final String TAG = "CommonApi";

    /**
     * setOnBackgroundStatusChangeListener
     */
    public static void setOnBackgroundStatusChangeListener(Context context, OnBackgroundStatusChangeListener listener) {
        try {
            Router.getService(ICommonService.class).setOnBackgroundStatusChangeListener(context, listener);
        } catch (ComponentNotFoundException cnfe) {
            LogUtil.w(TAG, "setOnBackgroundStatusChangeListener fail", cnfe);
        }
    }

    /**
     * removeOnBackgroundStatusChangeListener
     */
    public static void removeOnBackgroundStatusChangeListener(Context context, OnBackgroundStatusChangeListener listener) {
        try {
            Router.getService(ICommonService.class).removeOnBackgroundStatusChangeListener(context, listener);
        } catch (ComponentNotFoundException cnfe) {
            LogUtil.w(TAG, "removeOnBackgroundStatusChangeListener fail", cnfe);
        }
    }

    /**
     * 获取初始化应用，跳转的Intent
     */
    public static Intent getInitComponentIntent(Context context) {
        // Starts as null so that, if the service lookup fails, callers receive null and must check
        // for it before starting an activity.
        Intent intent = null;
        try {
            intent = Router.getService(ICommonService.class).getInitComponentIntent(context);
        } catch (ComponentNotFoundException cnfe) {
            LogUtil.w(TAG, "getInitComponentIntent fail", cnfe);
        }
        return intent;
    }
}
