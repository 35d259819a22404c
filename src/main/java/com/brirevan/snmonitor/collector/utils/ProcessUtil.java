/*
 * Tells whether a pid belongs to the app's main process by finding that pid among
 * ActivityManager's running processes and comparing its name with the package name.
 */
package com.brirevan.snmonitor.collector.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ProcessUtil {
    public static boolean isUIProcess(Context context, int pid){
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String pro_name = null;
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : processes){
            if (info.pid == pid){
                pro_name = info.processName;
                break;
            }
        }
        String app = context.getPackageName();
        // A pid not in the list leaves pro_name null and yields false, and any process name that
        // differs from the package name, even only by a suffix, also yields false.
        boolean uiProcess = pro_name != null && pro_name.equals(app);
        return uiProcess;
    }
}
