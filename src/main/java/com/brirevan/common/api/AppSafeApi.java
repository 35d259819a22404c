package com.brirevan.common.api;

import android.content.Context;

import com.brirevan.component.api.settings.IAppSafeCheckService;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

/**
 * Description：应用安全检查接口
 */
public class AppSafeApi {

    public static final String TAG = "AppSafeApi";

    /**
     * Runs the settings module's safety check of the app (debugging, network capture).
     */
    public static void appSafeCheck(Context context) {
        try {
            Router.getService(IAppSafeCheckService.class).appSafeCheck(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "appSafeCheck fail", e);
        }
    }
}
