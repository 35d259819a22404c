/*
 * Static facade that looks up the ITelinqService implementation from Router on every call and
 * forwards the arguments to it, so callers never depend on the component directly. If the
 * component is not registered, Router throws ComponentNotFoundException. Each method catches that,
 * logs an error and carries on; void methods then simply do nothing.
 */
package com.brirevan.component.api.telinq;

import android.content.Context;

import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

public class TelinqApi {

    private static final String TAG = "TelinqApi";

    /**
     * 打开大家都在问Activity
     *
     * @param context 上下文
     */
    public static void startTelinqMessageActivity(Context context) {

        // Only ComponentNotFoundException is caught, so runtime errors thrown inside the service
        // still reach the caller.
        try {
            Router.getService(ITelinqService.class).startTelinqMessageActivity(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "startTelinqMessageActivity fail:" + e);
        }
    }

    /**
     * 删除已有大家都在问数据和通知
     *
     * @param context 上下文
     * @return 删除成功失败
     */
    public static boolean clearTelinqData(Context context) {
        try {
            return Router.getService(ITelinqService.class).clearTelinqData(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "clearTelinqData fail:" + e);
        }
        // Reached only after a lookup failure, so false covers both a failed clear and an absent
        // component.
        return false;
    }

    /**
     * 处理 IM 收到大家都在问消息
     *
     * @param imMessageData IMMessage
     */
    public static void handleImData(Context context, ImMessageData imMessageData) {
        try {
            // The message is handed over unchanged; a null imMessageData is passed through without
            // any check here.
            Router.getService(ITelinqService.class).handleImData(context, imMessageData);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "handleImData fail:" + e);
        }
    }

    /**
     * 清除Telinq通知
     */
    public static void recycleTelinqNotification() {
        try {
            Router.getService(ITelinqService.class).recycleTelinqNotification();
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "recycleTelinqNotification fail:" + e);
        }

    }

}
