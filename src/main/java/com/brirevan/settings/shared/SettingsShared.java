/*
 * Keeps two update preferences in the default SharedTool store: the day an update prompt was last
 * shown, and whether downloads start automatically on WiFi.
 */
package com.brirevan.settings.shared;

import android.content.Context;

import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.shared.SharedTool;

import java.util.Calendar;

public class SettingsShared {

    private static final String KEY_UPDATE_ALERT_TODAY = "update_alert_today";
    private static final String KEY_WIFI_AUTO_UPDATE = "wifi_auto_update";

    /**
     * 更新提示框在今天是否显示
     */
    public static boolean isUpdateAlertToday(Context context) {
        SharedTool manager = ShareToolManger.getDefaultInstance(context);
        // Only the day of the month is stored and compared, so a mark saved on the 5th makes this
        // return true on any later day numbered 5.
        int today = manager.getInt(KEY_UPDATE_ALERT_TODAY);
        int curDate = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        return curDate == today;
    }

    /**
     * 标记更新提示在今天显示过
     */
    public static boolean markUpdateAlertToday(Context context) {
        int curDate = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        SharedTool manager = ShareToolManger.getDefaultInstance(context);
        return manager.saveInt(KEY_UPDATE_ALERT_TODAY, curDate);
    }

    /**
     * 设置在 wifi 模式下是否自动下载安装包
     */
    public static boolean setWifiAutoUpdate(Context context, boolean autoUpdate) {
        SharedTool manager = ShareToolManger.getDefaultInstance(context);
        return manager.saveBoolean(KEY_WIFI_AUTO_UPDATE, autoUpdate);
    }

    /**
     * wifi 包下是否设置了自动下载安装包
     */
    public static boolean isWifiAutoUpdate(Context context) {
        SharedTool manager = ShareToolManger.getDefaultInstance(context);
        // Passes true as the fallback, so auto-download is on until setWifiAutoUpdate stores
        // false.
        return manager.getBoolean(KEY_WIFI_AUTO_UPDATE, true);
    }
}
