/*
 * Forwards activity launches and intent requests to the IActivityStartService that the Router
 * resolves, looking it up again on every call. If no such component is registered, the
 * ComponentNotFoundException is logged as a warning and the call does nothing.
 */
package com.brirevan.common.api;

import android.content.Context;
import android.content.Intent;

import com.brirevan.component.api.watch.IActivityStartService;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

/**
 * 启动Activity API
 */
public class ActivityStartApi {
    private static final String TAG = "ActivityStartApi";

    /**
     * When the service is missing nothing is started, and the caller gets no sign of failure
     * except the log line.
     */
    public static void startWeiChatFragment(Context context) {
        try {
            Router.getService(IActivityStartService.class).startWeiChatFragment(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startWeiChatFragment fail", e);
        }
    }

    /**
     * Returns null when the service cannot be resolved, so check the intent before starting it.
     */
    public static Intent getActivityIntent(Context context, String activityRouter) {
        Intent intent = null;
        try {
            intent = Router.getService(IActivityStartService.class).getActivityIntent(context, activityRouter);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getActivityIntent fail", e);
        }
        return intent;
    }

    public static void startLocationFragment(Context context) {
        try {
            Router.getService(IActivityStartService.class).startLocationFragment(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startLocationFragment fail", e);
        }
    }
}
