package com.brirevan.watch.umeng.analytics;

import android.content.Context;

import com.brirevan.log.LogUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 友盟统计：界面的进入/离开与会话的开始/暂停交给 MobclickAgent。
 * 打开 Activity 时长统计后，onResume/onPause 同时按 Activity 类名记录页面。
 */
public class UmengAnalyticsUtil {
    private static final String TAG = "UmengAnalyticsUtil";
    private static volatile boolean activityDurationTrack = true;

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
        if (activityDurationTrack) {
            MobclickAgent.onPageStart(context.getClass().getSimpleName());
        }
    }

    public static void onPause(Context context) {
        if (activityDurationTrack) {
            MobclickAgent.onPageEnd(context.getClass().getSimpleName());
        }
        MobclickAgent.onPause(context);
    }

    public static void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public static void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    /**
     * @param open false 时由界面自己用 onPageStart/onPageEnd 记录页面
     */
    public static void openActivityDurationTrack(boolean open) {
        activityDurationTrack = open;
    }

    public static void setDebugMode(boolean debugMode) {
        MobclickAgent.setDebugMode(debugMode);
    }

    public static void enableEncrypt(boolean enable) {
        LogUtil.i(TAG, "analytics log encryption: " + enable);
    }

    public static void updateOnlineConfig(Context context) {
        LogUtil.i(TAG, "online config is not served, the built-in defaults stay");
    }
}
