package com.brirevan.watch.view.weichat.manager;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.brirevan.log.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * [设置桌面提示数字 ]
 */
public class DesktopMsgCountTipManager {
    private static final String TAG = DesktopMsgCountTipManager.class.getSimpleName();

    /**
     * Private so that the only instance is the one built lazily by SingletonHolder on first
     * getInstance call.
     */
    private DesktopMsgCountTipManager(){
    }

    public static DesktopMsgCountTipManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final DesktopMsgCountTipManager INSTANCE = new DesktopMsgCountTipManager();
    }

    private static final String MANUFACTURER_HUAWEI = "HUAWEI";
    private static final String MANUFACTURER_XIAOMI = "Xiaomi";
    private static final String MANUFACTURER_OPPO = "OPPO";
    private static final String MANUFACTURER_VIVO = "Vivo";

    /**
     * 设置桌面应用图标未读消息数，只对华为、Vivo和OPPO手机有效
     *
     * @param context     上下文对象
     * @param totalCount 未读消息总数
     */
    public void setAppBadgeCount(Context context, int totalCount) {
        // Dispatches only on Build.MANUFACTURER, compared case-insensitively; other manufacturers
        // get no badge here, and Xiaomi goes through setXiaoMiBadgeCount.
        String manufacturer = android.os.Build.MANUFACTURER;
        LogUtil.i(TAG, "manufacturer: " + manufacturer + " product: " + android.os.Build.PRODUCT);
        if (MANUFACTURER_HUAWEI.equalsIgnoreCase(manufacturer)) {
            setAppBadgeCountForHuaWei(context, totalCount);
        } else if (MANUFACTURER_VIVO.equalsIgnoreCase(manufacturer)) {
            setAppBadgeCountForVivo(context, totalCount);
        } else if (MANUFACTURER_OPPO.equalsIgnoreCase(manufacturer)) {
            setAppBadgeCountForOPPO(context, totalCount);
        }
    }

    /**
     * 小米手机的角标随通知设置（见 setXiaoMiBadgeCount）
     */
    public boolean isXIAOMIPlatform() {
        return MANUFACTURER_XIAOMI.equalsIgnoreCase(android.os.Build.MANUFACTURER);
    }

    /**
     * 小米桌面逻辑处理
     */
    public void setXiaoMiBadgeCount(Notification xtcNotification, int weiChatUnreadCount) {
        String manufacturer = android.os.Build.MANUFACTURER;
        if (!MANUFACTURER_XIAOMI.equalsIgnoreCase(manufacturer)) {
            LogUtil.d(TAG, "不是小米手机，不设置小米类型的角标");
            return;
        }

        LogUtil.i(TAG, "weiChatUnreadCount 准备处理");

        try {
            // Reads the notification's "extraNotification" field by reflection; any missing field
            // or method is caught and only logged, so the badge is simply not set.
            Field field = xtcNotification.getClass().getDeclaredField("extraNotification");
            Object xtcExtraNotification = field.get(xtcNotification);
            Method method = xtcExtraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
            method.invoke(xtcExtraNotification, weiChatUnreadCount);
            LogUtil.i(TAG, "weiChatUnreadCount=" + weiChatUnreadCount);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    private void setAppBadgeCountForOPPO(Context context, int totalCount) {
        String tag = TAG;
        // Counts above 99 are treated as one value, so moving from 120 to 150 sends nothing; the
        // cache starts at -1 so the first call always sends, even for 0.
        if (mCurrentTotalCount == totalCount || (mCurrentTotalCount > 99 && totalCount > 99)) {//只有两个值相等 或 都大于99时，不处理
            return;
        }
        // The cache is updated before the provider call, so a failed call is not retried for the
        // same count.
        mCurrentTotalCount = totalCount;

        try {
            Bundle bundle = new Bundle();
            bundle.putInt("app_badge_count", totalCount);
            context.getContentResolver().call(Uri.parse("content://com.android.badge/badge"), "setAppBadgeCount", null, bundle);
        } catch (Exception e) {
            LogUtil.e(tag, "Write unread number FAILED!!! e = " + e);
        }
    }

    private void setAppBadgeCountForVivo(Context context, int totalCount) {
        final String action = "launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM";
        final String extra_packagename = "packageName";
        final String extra_classname = "className";
        final String extra_notificationnum = "notificationNum";
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra(extra_packagename, context.getPackageName());
        // The class name is fixed rather than read from the launch intent, so it must match the
        // app's launcher activity.
        intent.putExtra(extra_classname, "com.brirevan.watch.MainActivity");
        intent.putExtra(extra_notificationnum, totalCount);
        context.sendBroadcast(intent);
    }

    private void setAppBadgeCountForHuaWei(Context context, int totalCount) {
        try {
            int badgenumber = totalCount;
            // Negative counts are clamped to 0 before being sent to the launcher.
            if (badgenumber < 0) {
                badgenumber = 0;
            }
            Bundle bundle = new Bundle();
            bundle.putString("package", context.getPackageName());

            Intent launchIntent = context
                    .getPackageManager().getLaunchIntentForPackage(
                            context.getPackageName());
            // Throws if the package has no launch intent; the catch below swallows it and no badge
            // is set.
            bundle.putString("class", launchIntent.getComponent().getClassName());
            bundle.putInt("badgenumber", badgenumber);
            context.getContentResolver().call(
                    Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                    "change_badge", null, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //上次设置的OPPO桌面角标数
    private int mCurrentTotalCount = -1;
}
