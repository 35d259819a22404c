/*
 * Static wrapper that routes watch-setting requests to the IWatchSettingService supplied by the
 * Router: it opens the settings home page in its standard or I11 form and handles IM messages.
 * needVerify is passed through unchanged; true asks the settings screen to re-verify the band
 * password. A missing component is logged as one warning string with the stack trace appended by
 * Log.getStackTraceString, instead of the exception being passed to LogUtil.
 */
package com.brirevan.component.api.watchsetting;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

public class WatchSettingApi {

    public static final String TAG = "WatchSettingApi";

    /**
     * 跳转至手表设置首页
     * true 需求重新验证手环密码，false 不需要重新验证手环密码
     *
     * @param context 上下文
     * @param needVerify 是否需要重新验证手环密码
     */
    public static void startWatchSettingActivity(@NonNull Context context,@NonNull boolean needVerify) {
        try {
            Router.getService(IWatchSettingService.class).startWatchSettingActivity(context,needVerify);
        } catch (ComponentNotFoundException cnfe) {
            LogUtil.w(TAG, "startWatchSettingActivity fail" + Log.getStackTraceString(cnfe));
        }
    }


    /**
     * 跳转至手表设置首页
     * true 需求重新验证手环密码，false 不需要重新验证手环密码
     *
     * @param context 上下文
     * @param needVerify 是否需要重新验证手环密码
     */
    public static void startWatchSettingForI11Activity(@NonNull Context context,@NonNull boolean needVerify) {
        try {
            Router.getService(IWatchSettingService.class).startWatchSettingForI11Activity(context,needVerify);
        } catch (ComponentNotFoundException cnfe) {
            LogUtil.w(TAG, "startWatchSettingForI11Activity fail" + Log.getStackTraceString(cnfe));
        }
    }


    /**
     * Forwards an incoming IM message to the setting component; with no component registered, the
     * message is dropped after the warning is logged.
     */
    public static void handlerImData(@NonNull ImMessage im,@NonNull Context context){
        try {
            Router.getService(IWatchSettingService.class).handlerImData(im,context);
        } catch (ComponentNotFoundException cnfe) {
            LogUtil.w(TAG, "startWatchSettingForI11Activity fail" + Log.getStackTraceString(cnfe));
        }
    }
}
