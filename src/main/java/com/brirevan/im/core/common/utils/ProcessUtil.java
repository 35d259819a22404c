/*
 * Reads ActivityManager's running-process list to tell whether this app is in the foreground and
 * whether the current process is the app's main process. It matches entries by package name or by
 * pid. Each call rereads the list, and no state is kept between calls.
 */
package com.brirevan.im.core.common.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.log.LogUtil;

import java.util.List;

/**
 * 说明：进程相关工具类
 */

public class ProcessUtil {

    private static final String TAG = LogTag.tag("ProcessUtil");

    /**
     * 说明：判断该app是否在后台运行
     */
    public static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();

        // A null process list is treated as background.
        if (appProcesses == null) {
            LogUtil.w(TAG,"appProcesses is null,just return true.");
            return true;
        }

        // Only the first entry whose name exactly equals the package name decides the answer.
        // Processes with other names are skipped.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(context.getPackageName())) {
                // Any importance other than IMPORTANCE_FOREGROUND, including visible, counts as
                // background.
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.
                        IMPORTANCE_FOREGROUND) {
                    return true;
                }else{
                    return false;
                }
            }
        }

        // With no matching entry, false is returned, so isForeground reports the app as in the
        // foreground.
        return false;
    }


    /**
     * 说明：判断该app是否在前台运行
     */
    public static boolean isForeground(Context context) {
        return !isBackground(context);
    }

    /**
     * 根据Pid得到进程名称
     *
     * @param context 上下文环境
     * @return 进程名称
     */
    public static String getProcessName(Context context) {
        int currentPid = android.os.Process.myPid();

        LogUtil.i(TAG, "my current process id:" + currentPid);

        ActivityManager manager = (ActivityManager) context.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            LogUtil.i(TAG, "manager == null");
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> processInfos = manager.getRunningAppProcesses();
        if (processInfos == null) {
            LogUtil.i(TAG, "processInfos == null");
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : processInfos) {
            // Matches by pid because the process name is what is being looked up.
            if (appProcess.pid == currentPid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * 是否为主进程
     *
     * @param context 上下文环境
     * @return true:是主进程；false：不是主进程
     */
    public static boolean isAppMainProcess(Context context) {
        String currentProcessName = getProcessName(context);

        LogUtil.i(TAG, "current packageName:" + context.getPackageName() + ",current process " +
                "name:" + currentProcessName);
        // A null name from any lookup failure counts as the main process. Otherwise the name must
        // equal the package name exactly, so a process named "<package>:push" is not the main one.
        return currentProcessName == null || currentProcessName.equals(context.getPackageName());
    }
}
