/*
 * Answers map-type and motion-state questions for the location screens by delegating to MapUtil,
 * FunSupportUtil and StateManager. The four isNeedBaiduMap overloads differ only in how they reach
 * the argument for MapUtil.isBaiduMap: a caller's context reduced to the application context, the
 * application context itself, a watch account, or an account looked up by watch id. The
 * motion-state checks combine the model flags from FunSupportUtil with a firmware comparison on
 * the current watch account.
 */
package com.brirevan.watch.view.location.controller;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.util.VersionUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.util.MapUtil;

/**
 * 地图模式判断
 */
public class LocationMapModeController {
    /**
     * 是否需要百度地图
     */
    public static boolean isNeedBaiduMap(Context mContext) {
        return MapUtil.isBaiduMap(mContext.getApplicationContext());
    }

    /**
     * 是否需要百度地图
     */
    public static boolean isNeedBaiduMap() {
        return MapUtil.isBaiduMap(XtcApplication.getContext());
    }

    /**
     * 是否需要百度地图
     */
    public static boolean isNeedBaiduMap(WatchAccount currentWatchAccount) {
        return MapUtil.isBaiduMap(currentWatchAccount);
    }

    /**
     * 是否需要百度地图
     */
    public static boolean isNeedBaiduMap(String watchId) {
        // An empty or null id, or an id with no matching account, yields false instead of an
        // error.
        if (!TextUtils.isEmpty(watchId)) {
            WatchAccount watchAccount = StateManager.getStateManager()
                    .getWatchAccountByWatchId(XtcApplication.getContext(), watchId);
            if (watchAccount != null) {
                return MapUtil.isBaiduMap(watchAccount);
            }
        }
        return false;
    }


    /**
     * 定位数据是否附带运动状态（V1、I11、I12）
     */
    public static boolean isMotionStateWithPosition(Context mContext) {
        return FunSupportUtil.isV1(mContext) || FunSupportUtil.isI11(mContext)
                || FunSupportUtil.isI12(mContext);
    }


    /**
     * y02 固件版本低于 1.10 时没有运动状态
     */
    public static boolean isY02FirmWareLessThan_1_10(Context mContext) {
        if (FunSupportUtil.isY02(mContext)) {
            WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(
                    mContext.getApplicationContext());
            if (watchAccount != null) {
                String firmware = watchAccount.getFirmware();
                // An empty firmware string is treated as not older than 1.10, so the method
                // returns false. Only a negative VersionUtil.compare result against "1.10" returns
                // true.
                if (!TextUtils.isEmpty(firmware) &&
                        VersionUtil.compare(firmware, "1.10") < 0) {
                    return true;
                }
            }
        }
        return false;
    }

    public static int getMapType(Context mContext) {
        // Integer form of isNeedBaiduMap(Context): 2 when it is true, 1 otherwise.
        return isNeedBaiduMap(mContext) ? 2 : 1;
    }

    /**
     * y01 不存在运动状态 且 固件低于 1.10 的y02也不存在运动状态
     */
    public static boolean isWatchHaveMotionState(Context context) {
        // True unless the watch is a Y01 or a Y02 whose firmware is below 1.10.
        return !FunSupportUtil.isY01(context.getApplicationContext())
                && !isY02FirmWareLessThan_1_10(context);
    }
}
