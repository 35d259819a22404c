/*
 * Static facade for the class-time do-not-disturb feature: each method fetches IClassModeService
 * from Router and delegates to it. If the component is absent, the ComponentNotFoundException is
 * caught and a neutral value comes back: false for boolean queries, null for activity classes and
 * nothing for void calls. The two checkIsRun overloads log the exception at error level, and the
 * rest log a warning without it.
 */
package com.brirevan.component.api.classmode;

import android.content.Context;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

/**
 * @des 上课请勿打扰Api
 */
public class ClassModeApi {
    private static final String TAG = "ClassModeApi";

    /**
     * This overload takes an explicit account, while the context-only overload leaves it to the
     * service which account is checked.
     */
    public static boolean checkIsRun(Context context, WatchAccount watchAccount) {
        boolean result = false;
        try {
            result = Router.getService(IClassModeService.class)
                    .checkIsRun(context, watchAccount);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "checkIsRun", e);
        }
        return result;
    }

    public static boolean checkIsRun(Context context) {
        boolean result = false;
        try {
            result = Router.getService(IClassModeService.class)
                    .checkIsRun(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "checkIsRun", e);
        }
        return result;
    }


    /**
     * Here the watch account arrives as a String, unlike the WatchAccount taken by the query
     * methods.
     */
    public static void startSchoolForbidden(Context context, String watchAccount) {
        try {
            Router.getService(IClassModeService.class)
                    .startSchoolForbidden(context, watchAccount);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, " startSchoolForbidden fail");
        }
    }


    /**
     * Returns false both when the service says so and when the component is missing, so a caller
     * cannot tell the two apart.
     */
    public static boolean isInSchoolForbidden(Context context, WatchAccount watchAccount) {
        try {
            return Router.getService(IClassModeService.class)
                    .isInSchoolForbidden(context, watchAccount);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, " isInSchoolForbidden fail");
            return false;
        }
    }


    public static boolean isInSchoolForbidden(Context context) {
        try {
            return Router.getService(IClassModeService.class)
                    .isInSchoolForbidden(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, " isInSchoolForbidden fail");
            return false;
        }
    }


    /**
     * A null return means the component is missing, so callers must check it before building an
     * Intent from it.
     */
    public static Class getClassModeActivityClass() {
        try {
            return Router.getService(IClassModeService.class)
                    .getClassModeActivityClass();
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, " getClassModeActivityClass fail");
            return null;
        }
    }


    public static Class getWatchSetClassDisableTimeActivity() {
        try {
            return Router.getService(IClassModeService.class).getWatchSetClassDisableTimeActivity();
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, " getWatchSetClassDisableTimeActivity fail");
            return null;
        }
    }

    /**
     * False is returned both for a false result from the service and for a missing component.
     */
    public static boolean deleteAllClassMode(Context context, String watchId) {
        try {
            return Router.getService(IClassModeService.class).deleteAllClassMode(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, " deleteAllClassMode fail");
            return false;
        }
    }

    /**
     * Hands an incoming push message to the component. With no component the message is dropped
     * after a warning.
     */
    public static void dealPush(Context context, ImMessage imMessage) {
        try {
            Router.getService(IClassModeService.class).dealPush(context, imMessage);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, " dealPush fail");
        }
    }

    public static boolean isOpenClassMode(Context context, WatchAccount watchAccount) {
        try {
            return Router.getService(IClassModeService.class).isOpenClassMode(context, watchAccount);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, " isOpenClassMode fail");
            return false;
        }
    }

    /**
     * Forwards to the service method spelled initClassmodeData.
     */
    public static void initClassModeData(Context context, String watchId) {
        try {
            Router.getService(IClassModeService.class).initClassmodeData(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, " initClassModeData fail");
        }
    }
}
