package com.brirevan.log.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public final class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * The name of this process, or "" when the system does not tell it.
     */
    public static String getProcessName(Context context) {
        if (context == null) {
            return "";
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return "";
        }
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return "";
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid && info.processName != null) {
                return info.processName;
            }
        }
        return "";
    }
}
