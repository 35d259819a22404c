/*
 * Stores and reads sign-in day values and image URLs in the shared store returned by
 * ShareToolManger.getDefaultInstance. Day values are written with 1000 added and read back with
 * 1000 subtracted, so a value must be written and read through these paired methods. Each key is a
 * fixed prefix joined to an account or watch ID; the default variants use the bare prefix.
 */
package com.brirevan.integral.util;

import android.content.Context;

import com.brirevan.common.shared.ShareToolManger;

/**
 *
 * Integral模块工具类
 */
public class IntegralUtil {

    /**
     * 获取当前签到任务数据对应的年-月-日，用于查询当前数据及排版签到动画展示
     *
     * @param accountId 用户账号ID
     * @return 当前签到数据对应的年-月-日
     */
    public static int getDayOfYear(Context context, String accountId) {
        // saveDayOfYear stored the value with 1000 added, so subtracting 1000 restores it: a saved
        // 45 is stored as 1045 and read back as 45.
        return ShareToolManger.getDefaultInstance(context).getInt("day_0f_year_" + accountId) - 1000;
    }

    /**
     * 获取未登录时当前签到任务数据对应的年-月-日，用于查询当前数据及排版签到动画展示
     *
     * @return 当前签到数据对应的年-月-日
     */
    public static int getDefaultDayOfYear(Context context) {
        // Reads the bare-prefix key written by saveDefaultDayOfYear, kept apart from every
        // per-account key.
        return ShareToolManger.getDefaultInstance(context).getInt("day_0f_year_") - 1000;
    }

    /**
     * 保存当前签到任务数据对应的年-月-日，用于查询当前数据及排版签到动画展示
     *
     * @param accountId 用户账号ID
     * @param dayOfYear 用于保存当前签到数据对应的年-月-日
     */
    public static boolean saveDayOfYear(Context context, String accountId, int dayOfYear) {
        // Returns the boolean result of saveInt, so callers can tell whether the write went
        // through.
        return ShareToolManger.getDefaultInstance(context).saveInt("day_0f_year_" + accountId, dayOfYear + 1000);
    }

    /**
     * 保存当前签到任务数据对应的年-月-日，用于查询未登录时当前数据及排版签到动画展示
     *
     * @param dayOfYear 用于保存当前签到数据对应的年-月-日
     */
    public static boolean saveDefaultDayOfYear(Context context, int dayOfYear) {
        return ShareToolManger.getDefaultInstance(context).saveInt("day_0f_year_", dayOfYear + 1000);
    }

    /**
     * 当积分等级升级，保存额外的头像URL，用于积分等级升级弹框展示
     *
     * @param accountId 用户账号ID
     * @param extraIconUrl 额外的头像URL
     */
    public static void saveExtraIconUrl(Context context, String accountId, String extraIconUrl) {
        // This key has no separator between prefix and account ID, unlike the day key.
        ShareToolManger.getDefaultInstance(context).saveString("extra_icon_url" + accountId, extraIconUrl);
    }

    /**
     * 保存手表当前活动的图标地址（无活动时为空串），按手表ID区分
     *
     * @param watchId 手表ID
     * @param logoUrl 活动图标地址
     */
    public static void saveActivityLogo(Context context, String watchId, String logoUrl) {
        // One entry per watch; saving again for the same watchId replaces the previous logo URL.
        ShareToolManger.getDefaultInstance(context).saveString("activity_logo_" + watchId, logoUrl);
    }

}
