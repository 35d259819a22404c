/*
 * Static facade that fetches the ITimedReminderService implementation from Router on each call and
 * delegates to it. When the component is absent, Router throws ComponentNotFoundException. Every
 * method catches it, logs a warning and falls back: null for the intent, false for the tip flag,
 * and nothing for the void calls.
 */
package com.brirevan.component.api.timedreminder;

import android.content.Context;
import android.content.Intent;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

public class TimedReminderApi {
    public static final String TAG = "TimedReminderApi";

    public static void startTimedReminderActivity(Context context) {
        try {
            Router.getService(ITimedReminderService.class).startTimedReminderActivity(context);
        } catch (ComponentNotFoundException c) {
            LogUtil.w(TAG, "startTimedReminderActivity fail", c);
        }

    }

    public static Intent getTimedMainActivityIntent(Context context) {
        try {
            // Callers must handle a null result, because a missing component produces no intent.
            return Router.getService(ITimedReminderService.class).getTimedMainActivityIntent(context);
        } catch (ComponentNotFoundException c) {
            LogUtil.w("getTimedMainActivityIntent fail", c);
        }
        return null;
    }

    public static boolean isShowNewTip(Context context) {
        try {
            return Router.getService(ITimedReminderService.class).isShowNewTip(context);
        } catch (ComponentNotFoundException c) {
            LogUtil.w("isShowNewTip fail", c);
        }
        // Per the service contract, true shows the red-dot hint, so a missing component leaves the
        // dot hidden.
        return false;
    }

    public static void setShowNewTip(Context context, boolean isShow) {
        try {
            // The flag is passed straight through; storing and reading it back is left to the
            // service.
            Router.getService(ITimedReminderService.class).setShowNewTip(context, isShow);
        } catch (ComponentNotFoundException c) {
            LogUtil.w("setShowNewTip fail", c);
        }
    }
    public static void getLifePlanSwitchFromServer(Context context, String watchId) {
        try {
            Router.getService(ITimedReminderService.class).getLifePlanSwitchFromServer(context, watchId);
        } catch (ComponentNotFoundException c) {
            LogUtil.w(TAG, "getLifePlanSwitchFromServer fail", c);
        }
    }
    /**
     * Only the lookup failure is caught, so exceptions thrown while the service handles the push
     * message reach the caller.
     */
    public static void handlePushMessage(Context context, ImMessage imMessage) {
        try {
            Router.getService(ITimedReminderService.class).handlePushMessage(context, imMessage);
        } catch (ComponentNotFoundException c) {
            LogUtil.w(TAG, "handlePushMessage fail", c);
        }
    }
}
