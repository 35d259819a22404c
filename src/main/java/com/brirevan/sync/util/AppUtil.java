package com.brirevan.sync.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Process;

import com.brirevan.log.LogUtil;

import java.util.List;

/**
 * The app facts the push SDK needs: its app key, process, RID tag, and whether a server address is
 * usable.
 */
public class AppUtil {

    /** RIDs are tag * 100000 + sequence in an int, so a tag stays below 21474. */
    private static final int MAX_RID_TAG = 21000;

    /**
     * The SYNC_APPKEY meta-data of the app's manifest, or null when it has none.
     */
    public static String getAppKey(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                Object appKey = appInfo.metaData.get("SYNC_APPKEY");
                return appKey == null ? null : String.valueOf(appKey);
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("SYNC-PUSH", e);
        }
        return null;
    }

    /**
     * The name of the process this code runs in, or null when the system does not list it.
     */
    public static String getCurProcessName(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        return null;
    }

    /**
     * The app's tag in the RIDs it makes, from its package name, so that a response can be routed
     * back to the app that sent the request (see IDUtil.matchesRidTag).
     */
    public static int getRidTag(Context context) {
        return Math.abs(context.getPackageName().hashCode() % MAX_RID_TAG) + 1;
    }

    /**
     * Whether the package is installed and not force-stopped.
     */
    public static boolean isAppActive(Context context, String pkgName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(pkgName, 0);
            return (info.flags & ApplicationInfo.FLAG_STOPPED) == 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * A host is usable when it is an IPv4 address or a well-formed host name, and the port lies in
     * 1..65535.
     */
    public static boolean isHostAndPortAvailable(String hostname, int port) {
        if (hostname == null || hostname.length() == 0 || port <= 0 || port > 65535) {
            return false;
        }
        return InetAddressUtil.isIPv4Address(hostname) || InetAddressUtil.isHostName(hostname);
    }
}
