/*
 * Static entry points that let callers reach settings and update features without depending on the
 * component that implements them. On every call, each method looks up IAppSettingService or
 * IAppUpdateService through Router.getService and forwards its arguments. If the component is not
 * registered, the ComponentNotFoundException is caught and logged as a warning. Void methods then
 * do nothing, and the query methods fall back to false or null. Any other exception thrown by the
 * service still propagates to the caller.
 */
package com.brirevan.component.api.settings;

import android.app.Activity;
import android.content.Context;

import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.component.api.settings.callback.AppUpdateListener;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

public class AppSettingApi {
    private static final String TAG = "AppSettingApi";

    /**
     * 启动系统设置界面
     */
    public static void startSettingActivity() {
        try {
            Router.getService(IAppSettingService.class).startAppSettingActivity();
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startAppSettingActivity fail", e);
        }
    }

    /**
     * 启动app的更新信息界面
     */
    public static void startUpdateInfoActivity() {
        // Unlike startUpdateInfoActivity(Activity) below, this overload takes no context and is
        // routed to IAppSettingService, not IAppUpdateService.
        try {
            Router.getService(IAppSettingService.class).startUpdateInfoActivity();
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startAppSettingActivity fail", e);
        }
    }

    /**
     * 启动说明书界面
     */
    public static void startXtcDescBookActivity(Context context) {
        try {
            Router.getService(IAppSettingService.class).startXtcDescBookActivity(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startXtcDescBookActivity fail", e);
        }
    }

    /**
     * 启动隐私政策activity
     */
    public static void startPrivacyPolicyActivity(Context context) {
        try {
            Router.getService(IAppSettingService.class).startPrivacyPolicyActivity(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startPrivacyPolicyActivity fail", e);
        }
    }


    /**
     * 判断是否为系统设置activity的名称
     *
     * @param name activity的Canonical Name
     * @return 符合系统设置activity名称返回true，否则false
     */
    public static boolean isAppSettingActivityName(String name) {
        // Starting at false means a missing settings component answers "not the settings activity"
        // instead of throwing.
        boolean result = false;
        try {
            result = Router.getService(IAppSettingService.class).isAppSettingActivityName(name);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "isAppSettingActivityName fail", e);
        }
        return result;
    }

    /**
     * 获取系统设置activity类对象
     *
     * @return 系统设置activity类对象
     */
    public static Class getAppSettingActivityClass() {
        // Stays null when the component is missing, so callers must check for null before using
        // the returned class.
        Class cls = null;
        try {
            cls = Router.getService(IAppSettingService.class).getAppSettingActivityClass();
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getAppSettingActivityClass fail", e);

        }
        return cls;
    }

    public static Class getUpdateInfoActivityClass(){
        Class cls = null;
        try {
            // Resolved through IAppUpdateService, whereas getAppSettingActivityClass uses
            // IAppSettingService. Both return null when their component is missing.
            cls = Router.getService(IAppUpdateService.class).getUpdateInfoActivityClass();
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getUpdateInfoActivityClass fail", e);
        }
        return cls;
    }

    /**
     * 从网络获取app最新版本弹窗到界面
     *
     * @param context activity的上下文
     */
    public static void checkAppLastVerFromNetToPopup(Context context) {
        try {
            Router.getService(IAppUpdateService.class).checkAppLastVerFromNetToPopup(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "checkAppLastVerFromNetToPopup fail", e);
        }
    }

    /**
     * 检查app升级信息，弹窗进行对应处理
     *
     * @param activity activity的上下文
     * @param watchId 手表的系统序列号
     * @param listener 升级结果的回调监听
     */
    public static void checkAppUpdateForBindWatch(Activity activity, String watchId, AppUpdateListener listener) {
        try {
            // watchId is passed as the service's imei parameter. If the update component is
            // missing, only a warning is logged and listener is never called on this path, so a
            // caller waiting on it gets no callback.
            Router.getService(IAppUpdateService.class).checkAppUpdateForBindWatch(activity, watchId, listener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "checkAppUpdateForBindWatch fail", e);
        }
    }

    /**
     * 启动app更新信息界面
     *
     * @param activity activity的上下文
     */
    public static void startUpdateInfoActivity(Activity activity) {
        try {
            Router.getService(IAppUpdateService.class).startUpdateInfoActivity(activity);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startUpdateInfoActivity fail", e);
        }
    }

    /**
     * 处理版本兼容的推送消息
     *
     * @param context activity的上下文
     * @param message push的消息内容
     */
    public static void dealVersionCompatibleMessage(Context context, ImMessageData message) {
        try {
            // The push message is handed over unchanged, and this wrapper does not inspect it.
            Router.getService(IAppUpdateService.class).dealVersionCompatibleMessage(context, message);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "dealVersionCompatibleMessage fail", e);
        }
    }

}
