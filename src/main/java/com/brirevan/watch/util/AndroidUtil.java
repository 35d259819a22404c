package com.brirevan.watch.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.brirevan.common.util.NetworkUtil;

import java.util.List;

/**
 * 屏幕尺寸、dp/sp 换算、网络状态与前台界面判断。
 */
public class AndroidUtil {

    public static int dpTopx(Context context, float dp) {
        return SizeConvertUtil.dpTopx(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return SizeConvertUtil.dpTopx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return SizeConvertUtil.dpTopx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return SizeConvertUtil.dpTopx(context, dp);
    }

    public static int spTopx(Context context, float sp) {
        return SizeConvertUtil.spToPx(context, sp);
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenWidthInPx(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getScreenHeightInPx(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getDensityDpi(Context context) {
        return metrics(context).densityDpi;
    }

    public static int getSDKVersionInt() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean isConnectToNet(Context context) {
        return NetworkUtil.isConnectToNet(context);
    }

    public static boolean isWifiNet(Context context) {
        return NetworkUtil.isWifiNet(context);
    }

    /**
     * @return 该界面是否为本应用当前最上层的界面
     */
    @SuppressWarnings("deprecation")
    public static boolean isTopActivity(Activity activity) {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ComponentName top = tasks.get(0).topActivity;
        return top != null && activity.getClass().getName().equals(top.getClassName());
    }
}
