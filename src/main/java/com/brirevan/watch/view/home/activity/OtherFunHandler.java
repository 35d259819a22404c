/*
 * Forwards the home screen's lifecycle steps to the version-popup service, which is looked up
 * through Router on every call, and to a notification-permission helper. onCreate must run first,
 * because handleIntent and onDestroy skip the helper while it is still null. Each service call
 * catches ComponentNotFoundException and only logs it, so a missing version component never
 * interrupts these lifecycle steps.
 */
package com.brirevan.watch.view.home.activity;

import android.content.Context;
import android.content.Intent;

import com.brirevan.component.api.watchversion.IWatchVersionService;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.view.homepage.component.notifypermission.NotifyPermissionManager;

/**
 * @description 主页其他功能代码的处理
 */
public class OtherFunHandler {
    private static final String TAG = "OtherFunHandler";

    /**
     * Static, so every instance shares it; it is set true on resume and cleared on pause, so
     * onPause passes false.
     */
    public static boolean isVisible = false;
    private Context context;
    private Context appContext;
    private NotifyPermissionManager notifyPermissionManager;

    /**
     * Service calls always receive the application context; the caller's context goes only to the
     * permission helper and is cleared in onDestroy.
     */
    public OtherFunHandler(Context context) {
        this.context = context;
        appContext = context.getApplicationContext();
    }

    void onCreate() {
        try {
            Router.getService(IWatchVersionService.class).initVersionPop(appContext);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(e);
        }
        notifyPermissionManager = new NotifyPermissionManager(context);
    }

    void handleIntent(Intent data) {
        LogUtil.d(TAG, "handleIntent:");
        // The flag is raised before the service is told, so checkVersionPopVisible receives true
        // here; the 24-hour check then runs as a separate call.
        isVisible = true;
        try {
            Router.getService(IWatchVersionService.class).checkVersionPopVisible(appContext, isVisible);
            Router.getService(IWatchVersionService.class).judgeOver24Hour(appContext);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(e);
        }
        //1.显示注册通知的弹窗
        //2.检查是否已经开启注册
        if (null != notifyPermissionManager) {
            // The popup is offered first, and the callback registration is refreshed afterwards,
            // following the two numbered steps above.
            notifyPermissionManager.showOpenNotifyPopup();
            notifyPermissionManager.updateCallbackRegistration();
        }
    }

    void onPause() {
        isVisible = false;
        try {
            Router.getService(IWatchVersionService.class).checkVersionPopVisible(appContext, isVisible);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(e);
        }
    }

    void onDestroy() {
        try {
            Router.getService(IWatchVersionService.class).destroyVersionPop(appContext);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(e);
        }
        if (null != notifyPermissionManager) { //清除监听器
            notifyPermissionManager.clearCallbacks();
        }
        context = null;
    }

    /**
     * After the selected watch changes, the service is asked whether that watch has a new version
     * worth a popup.
     */
    void watchChanged(String watchId) {
        try {
            Router.getService(IWatchVersionService.class).checkHasNewVersionForPop(appContext, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(e);
        }
    }
}
