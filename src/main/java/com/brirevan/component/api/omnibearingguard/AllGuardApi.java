/*
 * Static entry points that pass guard-feature calls on to whatever IAllGuardMainService
 * implementation Router supplies, so callers need no direct dependency on the component. Each
 * method looks the service up again on every call. If the component is absent, Router throws
 * ComponentNotFoundException, which is logged and swallowed. The method then falls back to doing
 * nothing, returning an empty Observable, or returning null.
 */
package com.brirevan.component.api.omnibearingguard;

import android.content.Context;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

import rx.Observable;

/**
 * desc   : 360安全卫士，All Guard Api
 */
public class AllGuardApi {

    private static final String TAG = "AllGuardApi";

    /**
     * description:处理IM消息
     */
    public static void handleAllGuardImMessage(Context context,ImMessage imMessage) {
        try {
            // The lookup sits inside the try on every call, so a missing component is noticed at
            // each use rather than once.
            Router.getService(IAllGuardMainService.class)
                    .handleAllGuardImMessage(context,imMessage);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("handleLocationImMessage fail", e);
        }
    }

    /**
     * description:判断手表是否支持360安全卫士(包含其他功能)
     *
     * @return true: 支持，false:不支持
     */
    public static Observable<Boolean> isAllGuardSwitchOpen(final String watchId) {
        try {
            return Router.getService(IAllGuardMainService.class).isAllGuardSwitchOpen(watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("handleLocationImMessage fail", e);
        }
        // Observable.empty completes without emitting, so a subscriber gets neither true nor false
        // and must treat bare completion as the missing-component case.
        return Observable.empty();
    }

    /**
     * description:注册安全卫士IM监听器,设置ImMsgCallback
     *
     * @param callback      IM接收的监听回调
     */
    public static void registerAllGuardIMListener(IAllGuardIMListener callback) {
        try {
            Router.getService(IAllGuardMainService.class).registerAllGuardIMListener(callback);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("handleLocationImMessage fail", e);
        }
    }

    /**
     * description:注销安全卫士IM监听器
     *
     * @param callback      IM接收的监听回调
     */
    public static void releaseAllGuardIMListener(IAllGuardIMListener callback) {
        try {
            Router.getService(IAllGuardMainService.class).releaseAllGuardIMListener(callback);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("handleLocationImMessage fail", e);
        }
    }

    /**
     * Despite the name, it returns the activity Class that the service provides, or null when the
     * component is missing, so callers must check before building an Intent from it.
     */
    public static Class getAllGuardMainActivityIntent(Context context) {
        try {
            IAllGuardMainService iAllGuardMainService
                    = Router.getService(IAllGuardMainService.class);
            return iAllGuardMainService.getAllGuardMainActivityIntent(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(e);
        }
        return null;
    }

    /**
     * Forwards a click-count event for activityId; when the component is absent, the event is
     * dropped and only a warning is logged.
     */
    public static void countClickBigDataNoId(Context context, String activityId) {
        try {
            IAllGuardMainService iAllGuardMainService
                    = Router.getService(IAllGuardMainService.class);
            iAllGuardMainService.countClickBigDataNoId(context, activityId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("countClickBigDataNoId fail", e);
        }
    }
}
