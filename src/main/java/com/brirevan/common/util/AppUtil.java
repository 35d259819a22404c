package com.brirevan.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.brirevan.common.base.AppActivityManager;

import java.util.List;

/**
 * The app's processes, services and screens.
 */
public final class AppUtil {

    private AppUtil() {
    }

    /**
     * The name of this process; null when the system does not tell it.
     */
    public static String getCurProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return null;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == pid) {
                return process.processName;
            }
        }
        return null;
    }

    /**
     * Whether the process is the push SDK's own process of the app ("&lt;package&gt;:push...").
     */
    public static boolean isPushProcess(Context context, String packageName, String processName) {
        return processName != null && packageName != null && processName.startsWith(packageName + ":push");
    }

    /**
     * Whether a service of that class of the package is running.
     */
    public static boolean isServiceRunning(Context context, String packageName, String serviceClassName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo service : services) {
            if (service.service != null && service.service.getClassName().equals(serviceClassName)
                    && (packageName == null || packageName.equals(service.service.getPackageName()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the app's screen in front is of that class.
     */
    public static boolean isTopActivity(Context context, Class<? extends Activity> activityClass) {
        return AppActivityManager.getInstance().isTopActivity(activityClass);
    }

    /**
     * Whether the app's process is not in the foreground (no screen of it is shown to the user).
     */
    public static boolean isAppRunOnBackground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(context.getPackageName())) {
                return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
    }
}
