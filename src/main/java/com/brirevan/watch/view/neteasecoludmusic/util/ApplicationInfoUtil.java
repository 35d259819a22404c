package com.brirevan.watch.view.neteasecoludmusic.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Looks up an installed application.
 */
public class ApplicationInfoUtil {

    /**
     * @return the installed package's info, or null when it is not installed
     */
    public static ApplicationInfo getApplicationInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
