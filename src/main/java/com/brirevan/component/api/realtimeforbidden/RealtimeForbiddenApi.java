/*
 * Static front for the realtime-forbidden component: each method looks up
 * IRealtimeForbiddenService through Router and forwards its arguments unchanged. When the lookup
 * throws ComponentNotFoundException, a warning is logged and a default is returned instead. That
 * default is false for boolean queries, 0L for countTimeLeft, 0 for getUserEnterIcon, and nothing
 * for void calls. So a missing component looks the same as "not open", "not forbidden" or "not
 * saved". Only ComponentNotFoundException is caught, and exceptions from the service propagate.
 */
package com.brirevan.component.api.realtimeforbidden;

import android.content.Context;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.realtimeforbidden.bean.RealTimeForbidden;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

/**
 * 实时禁用
 */

public class RealtimeForbiddenApi {
    /**
     * Log tag shared by every warning in this class.
     */
    private static final String TAG = "RealtimeForbiddenApi";

    /**
     * Despite the parameter name, any Context is accepted and passed on as is.
     */
    public static void startRealtimeForbiddenActivity(Context activity) {
        try {
            Router.getService(IRealtimeForbiddenService.class).startRealTimeForbiddenActivity(activity);
        } catch (ComponentNotFoundException e) {
            // Only the message is logged here, not the exception, so the stack trace is not
            // recorded.
            LogUtil.w(TAG," startRealtimeForbiddenActivity fail");
        }
    }

    public static void checkIfRealTimeForbiddenStatusChange(Context activity) {
        try {
            Router.getService(IRealtimeForbiddenService.class).checkIfRealTimeForbiddenStatusChange(activity);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG," checkIfRealTimeForbiddenStatusChange fail");
        }
    }

    /**
     * The record goes to the service unchecked. Here false also stands for "component missing".
     */
    public static boolean checkIfIsRealTimeForbiddenOpen(RealTimeForbidden realTimeForbidden) {
        try {
            return Router.getService(IRealtimeForbiddenService.class).checkIfIsRealTimeForbiddenOpen(realTimeForbidden);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG," checkIfIsRealTimeForbiddenOpen fail");
        }
        // Reached only when the lookup throws, since a successful call returns inside the try
        // block.
        return false;
    }

    public static boolean isRealTimeForbiddenOpen(Context activity) {
        try {
            return Router.getService(IRealtimeForbiddenService.class).isRealTimeForbiddenOpen(activity);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG," isRealTimeForbiddenOpen fail");
        }
        return false;
    }

    public static void postRealTimeForbiddenEvent(String posId, RealTimeForbidden realTimeForbiddenInfo, int action) {
        try {
            Router.getService(IRealtimeForbiddenService.class).postRealTimeForbiddenEvent(posId, realTimeForbiddenInfo, action);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG," postRealTimeForbiddenEvent fail");
        }
    }

    /**
     * A false result covers two cases: the service reported failure, or the component could not be
     * found.
     */
    public static boolean createOrUpdateLocalRealTimeForbidden(Context activity,RealTimeForbidden realTimeForbiddenInfo) {
        try {
            return Router.getService(IRealtimeForbiddenService.class).createOrUpdateLocalRealTimeForbidden(activity,realTimeForbiddenInfo);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG," createOrUpdateLocalRealTimeForbidden fail");
        }
        return false;
    }

    /**
     * Pushed text is forwarded without parsing. The service decides what to do with it.
     */
    public static void dealSyncRealTimeForbidden(Context activity, String originalString) {
        try {
            Router.getService(IRealtimeForbiddenService.class).dealSyncRealTimeForbidden(activity, originalString);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG," dealSyncRealTimeForbidden fail");
        }
    }
    public static long countTimeLeft(long endTime, int workdays, int weekends) {
        try {
            return Router.getService(IRealtimeForbiddenService.class).countTimeLeft(endTime,workdays,weekends);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG,"countTimeLeft fail", e);
        }
        // Fallback used only when the component is missing.
        return 0L;
    }
    /**
     * 判断实时禁用模式是否开启
     */
    public static boolean isOpenRealTimeForbidden(int number) {
        try {
            return Router.getService(IRealtimeForbiddenService.class).isOpenRealTimeForbidden(number);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG,"isOpenRealTimeForbidden fail", e);
        }
        // Default when the lookup fails, so the mode reads as off.
        return false;
    }

    /**
     * 判断手表在当前时间是否在实时禁用中
     */
    public static boolean isInRealTimeForbidden(Context context, WatchAccount watchAccount) {
        try {
            return Router.getService(IRealtimeForbiddenService.class).isInRealTimeForbidden(context, watchAccount);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG,"isInRealTimeForbidden fail", e);
        }
        // Default when the lookup fails, so the watch is treated as not forbidden.
        return false;
    }

    /**
     * The four Object arguments are passed through untyped. This wrapper neither inspects nor
     * converts them.
     */
    public static void changeStatusEvent(Context context, int action, Object service, Object carrier, Object function, Object isDefaultAppList) {
        try {
            Router.getService(IRealtimeForbiddenService.class).changeStatusEvent(context, action, service, carrier, function, isDefaultAppList);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG,"changeStatusEvent fail", e);
        }
    }

    public static int getUserEnterIcon() {
        try {
            return Router.getService(IRealtimeForbiddenService.class).getUserEnterIcon();
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG,"getUserEnterIcon fail", e);
        }
        // 0 is not a valid Android resource id, so callers should check for it before using the
        // icon.
        return 0;
    }
}
