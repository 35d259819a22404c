/*
 * Routes wear reminder screen launches and wear record pushes to the IWearRemindService
 * implementation returned by the Router. When that lookup throws ComponentNotFoundException, a
 * warning is logged and the call becomes a no-op, or a null Intent is returned.
 */
package com.brirevan.common.api;

import android.content.Context;
import android.content.Intent;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.api.wearremind.IWearRemindService;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

/**
 * Description：穿戴提醒接口
 *
 */
public class WearRemindApi {



    public static final String TAG = "WearRemindApi";
    public static final String TAG_WearMainActivity = "WearMainActivity";

    /**
     * 打开 [穿戴提醒]首页
     * @param context
     */
    public static void startWearMainActivity(Context context) {
        try {
            // The service starts the main screen from the given context.
            Router.getService(IWearRemindService.class).startWearMainActivity(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startWearMainActivity fail", e);
        }
    }

    /**
     * 启动穿戴提醒入口页面
     *
     * @param context
     */
    public static void startWearOpenActivity(Context context) {
        try {
            // Opens the entry screen rather than the main screen, and it fails silently like
            // startWearMainActivity.
            Router.getService(IWearRemindService.class).startWearOpenActivity(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startWearOpenActivity fail", e);
        }
    }

    /**
     * 获取穿戴提醒首页的 Intent
     *
     * @param context
     */
    public static Intent getWearMainActivityIntent(Context context) {
        try {
            // Lets callers build or adjust the launch themselves instead of calling
            // startWearMainActivity.
            return Router.getService(IWearRemindService.class).getWearMainActivityIntent(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("getWearMainActivityIntent fail", e);
            // Callers must check for null before passing the result to startActivity.
            return null;
        }
    }

    public static void handleWearRecord(Context context, ImMessage imMessage) {
        try {
            // The push message and context are forwarded unchanged for the service to record.
            Router.getService(IWearRemindService.class).handleWearRecord(context, imMessage);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "handleWearRecord fail", e);
        }
    }
}
