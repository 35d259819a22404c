package com.brirevan.watch;

import android.content.Context;

import com.brirevan.watch.dao.account.watch.WatchAccount;

/**
 * 定位模式 util 类
 *
 */
public class MapModeUtil {

    /**
     * 是否支持图传定位
     *
     * @param context 上下文
     * @return true：支持图传定位
     */
    public static boolean isMapModeSupported(Context context) {
        return FunSupportUtil.z(context);
    }

    /**
     * 帐号是否支持图传定位
     *
     * @param account 帐号信息
     * @return true：帐号支持图传定位
     */
    public static boolean isMapModeSupportedByAccount(WatchAccount account) {
        return FunSupportUtil.k(account);
    }

    /**
     * 获得图传定位模式
     *
     * @return 支持时为 2，否则为 1
     */
    public static int getMapMode(Context context) {
        // Local mode is 2 when map mode is supported and 1 otherwise.
        return isMapModeSupported(context) ? 2 : 1;
    }

    /**
     * 获得帐号图传定位模式
     *
     * @return 支持时为 2，否则为 1
     */
    public static int getMapModeByAccount(WatchAccount account) {
        // Unlike getMapMode, this checks two account flags; either one being true gives mode 2.
        return FunSupportUtil.f(account) || FunSupportUtil.i(account) ? 2 : 1;
    }
}
