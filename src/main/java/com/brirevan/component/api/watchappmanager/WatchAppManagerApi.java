/*
 * Static entry points that forward watch app-management work to the IWatchAppManagerService found
 * by the Router. They fetch and store the switch and forbidden-app list for a watch, open the main
 * and forbid screens, and handle incoming IM messages. Each call resolves the service anew. When
 * no component provides it, the call logs a warning and returns without effect, so callers get no
 * signal of failure.
 */
package com.brirevan.component.api.watchappmanager;

import android.content.Context;
import android.content.Intent;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

public class WatchAppManagerApi {

    public static final String TAG = "WatchAppManagerApi";

    /**
     * 获取网络的开关及禁用应用信息
     */
    public static void getNetAndStoreAppManagerListSync(Context context, String watchId) {
        try {
            // This only delegates, whatever the method name says; whether the fetch blocks the
            // calling thread depends on the service's getAndStoreNetAppManagerList.
            Router.getService(IWatchAppManagerService.class).getAndStoreNetAppManagerList(context, watchId);
        } catch (ComponentNotFoundException cnfe) {
            LogUtil.w(TAG, "getNetAndStoreAppManagerList fail", cnfe);
        }
    }

    /**
     * 开始主界面（查看应用界面）
     */
    public static void startWatchAppManagerMainActivity(Context context) {
        try {
            Router.getService(IWatchAppManagerService.class).startWatchAppManagerMainActivity(context);
        } catch (ComponentNotFoundException cnfe) {
            LogUtil.w(TAG, "startWatchAppManagerMainActivity fail", cnfe);
        }
    }

    /**
     * 处理IM消息
     */
    public static void handlerAppManager(ImMessage im, Context context) {
        try {
            Router.getService(IWatchAppManagerService.class).handlerAppManagerData(im, context);
        } catch (ComponentNotFoundException cnfe) {
            LogUtil.w(TAG, "handlerAppManager fail", cnfe);
        }
    }

    /**
     * 提供到禁用应用方法
     */
    public static void startFunctionForbidActivity(Context context, Intent intent) {
        try {
            Router.getService(IWatchAppManagerService.class).startFunctionForbidActivity(context, intent);
        } catch (ComponentNotFoundException cnfe) {
            LogUtil.w(TAG, "startFunctionForbidActivity fail", cnfe);
        }
    }


}
