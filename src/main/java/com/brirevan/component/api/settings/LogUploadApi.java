/*
 * Static wrappers that forward log collection and upload requests to ILogUploadService, which is
 * looked up through Router.getService on each call. A missing log upload component is caught and
 * logged as a warning, and the method then returns without doing anything.
 */
package com.brirevan.component.api.settings;

import android.content.Context;

import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

public class LogUploadApi {
    private static final String TAG = "LogUploadApi";

    /**
     * 启动日志上传界面
     * @param context activity的上下文
     */
    public static void startLogUploadActivity(Context context) {
        try {
            Router.getService(ILogUploadService.class).startLogUploadActivity(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startLogUploadActivity fail", e);
        }
    }

    /**
     * Nothing is returned, so callers cannot tell whether log collection was initialised or the
     * component was absent.
     */
    public static void initLogCollect(Context context){
        try {
            Router.getService(ILogUploadService.class).initLogCollect(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "initLogCollect fail", e);
        }
    }

    /**
     * 处理日志上传的策略
     * @param context activity的上下文
     */
    public static void dealUploadStrategy(Context context, String message) {
        // message is forwarded as a raw string and is not parsed or checked here.
        try {
            Router.getService(ILogUploadService.class).dealUploadStrategy(context, message);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "dealUploadStrategy fail", e);
        }
    }

    /**
     * 上传日志
     * @param context activity的上下文
     */
    public static void startUploadLog(Context context, int logType, int code, int version) {
        try {
            // logType, code and version are passed through unchanged and in the same order, with
            // no range checks made here.
            Router.getService(ILogUploadService.class).startUploadLog(context, logType, code, version);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startUploadLog fail", e);
        }

    }

}
