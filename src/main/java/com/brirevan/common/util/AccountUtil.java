/*
 * Reads and writes two account values through the default SharedTool instance for the given
 * context. The first is the last login number, stored under "last.user". The second is a
 * bind-watch flag, stored under "has_bind_watch". Each method fetches the instance again and keeps
 * nothing in this class.
 */
package com.brirevan.common.util;

import android.content.Context;

import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.log.LogUtil;

/**
 * 账号常用操作类
 */
public class AccountUtil {

    /**
     * 获取上次登录的号码
     * @param context
     * @return String
     */
    public static String getLastLoginNumber(Context context) {
        SharedTool shareToolManger = ShareToolManger.getDefaultInstance(context);
        return shareToolManger.getString("last.user");
    }

    /**
     * 保存最后一次登录的号码
     * @param context
     * @param phoneNumber 手机号
     */
    public static void saveLastLoginNumber(Context context, String phoneNumber) {
        SharedTool shareToolManger = ShareToolManger.getDefaultInstance(context);
        shareToolManger.saveString("last.user", phoneNumber);
    }

    /**
     * Logs the new value before storing it. getHasBindWatch reads the same literal key, so
     * renaming the key in only one method breaks the round trip.
     */
    public static void saveHasBindWatch(Context context, boolean hasBindWatch) {
        LogUtil.d("updateHasBindWatch:" + hasBindWatch);
        SharedTool shareToolManger = ShareToolManger.getDefaultInstance(context);
        shareToolManger.saveBoolean("has_bind_watch", hasBindWatch);
    }

    public static boolean getHasBindWatch(Context context) {
        SharedTool shareToolManger = ShareToolManger.getDefaultInstance(context);
        return shareToolManger.getBoolean("has_bind_watch", false);
    }
}
