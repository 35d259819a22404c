package com.brirevan.location.view.controller;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.component.api.account.bean.WatchAccount;

/**
 * 地图模式判断
 * Which watches report a motion state, and which send it with each position.
 */
public class LocationMapModeController {

    /**
     * 定位数据是否附带运动状态（V1、I11、I12）
     * V1 is the watch whose inner model is "I3".
     */
    public static boolean isMotionStateWithPosition(Context context) {
        WatchAccount watch = AccountInfoApi.getCurrentWatch(context.getApplicationContext());
        return (watch != null && "I3".equals(watch.getInnerModel()))
                || FunSupportUtil.isI11(watch) || FunSupportUtil.isI12(watch);
    }

    /**
     * y02 固件版本低于 1.10 时没有运动状态
     * The firmware is compared part by part as numbers: "1.9" is older than "1.10", "2.0" is newer.
     */
    public static boolean isY02FirmWareLessThan_1_10(Context context) {
        WatchAccount watch = AccountInfoApi.getCurrentWatch(context.getApplicationContext());
        if (FunSupportUtil.isY02(watch)) {
            String firmware = watch.getFirmware();
            return !TextUtils.isEmpty(firmware) && VersionUtil.compare(firmware, "1.10") < 0;
        }
        return false;
    }

    /**
     * y01 不存在运动状态 且 固件低于 1.10 的y02也不存在运动状态
     */
    public static boolean isWatchHaveMotionState(Context context) {
        return !FunSupportUtil.isY01(context.getApplicationContext()) && !isY02FirmWareLessThan_1_10(context);
    }
}
