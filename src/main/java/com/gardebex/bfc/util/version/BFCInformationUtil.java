/*
 * Finds out which BFC service packages are installed on the device and what they offer. The
 * combined package BFC_PACKAGE is always tried first, and the per-module packages, chosen from
 * MODULE by getModulePackageName, are the fallback. Module support is read from an application
 * meta-data entry named by the module's key. Version and layout checks go to the PackageManager on
 * each call and keep no state between calls.
 */
package com.gardebex.bfc.util.version;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class BFCInformationUtil {
    /**
     * Per-module package names, used when the combined package is not installed.
     */
    public static final String BFC_ACCOUNT = "com.gardebex.bfc.app.bfcaccount";
    public static final String BFC_BEHAVIOR = "com.gardebex.bfc.app.bfcbehavior";
    public static final String BFC_DOWNLOAD = "com.gardebex.bfc.app.bfcdownload";
    public static final String BFC_UPLOAD = "com.gardebex.bfc.app.bfcupload";
    public static final String BFC_PUSH = "com.gardebex.bfc.app.bfcpush";
    public static final String BFC_PACKAGE = "com.gardebex.bfc.app.bfcpackage";
    /**
     * Labels returned by getBfcType.
     */
    public static final String OLD_BFC = "old_bfc";
    public static final String NEW_BFC = "new_bfc";
    public static final String OLD_NEW = "old_new";

    /**
     * Meta-data value that marks a module as supported; it must match exactly, case included.
     */
    private static final String SUPPORT = "SUPPORT";

    /**
     * Returns null when the combined package is not installed; GET_ACTIVITIES makes the result
     * include its activities.
     */
    public static PackageInfo getBfcPackageInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getPackageInfo(BFC_PACKAGE, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The module argument only matters when the combined package is missing; then the module's own
     * package is tried, and null means neither is installed.
     */
    public static PackageInfo getModulePackageInfo(Context context, MODULE module) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getPackageInfo(BFC_PACKAGE, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
        }
        try {
            System.out.println("old BFC not found look for new module apk");
            return pm.getPackageInfo(getModulePackageName(module), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return null;
    }

    /**
     * Returns null if the package is missing, has no meta-data bundle (the resulting
     * NullPointerException is caught below) or lacks the key.
     */
    private static String readModuleMetaData(Context context, String bfcPackage, MODULE module) {
        String value = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(bfcPackage, PackageManager.GET_META_DATA);
            value = appInfo.metaData.getString(module.getKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Each of the five MODULE constants maps to its own package name.
     */
    private static String getModulePackageName(MODULE module) {
        String modulePackageName = null;
        if (module.equals(MODULE.ACCOUNT_SYSTEM)) {
            modulePackageName = BFC_ACCOUNT;
        } else if (module.equals(MODULE.BEHAIVOR_COLLECTOR_SYSTEM)) {
            modulePackageName = BFC_BEHAVIOR;
        } else if (module.equals(MODULE.DOWNLOAD_SYSTEM)) {
            modulePackageName = BFC_DOWNLOAD;
        } else if (module.equals(MODULE.UPLOAD_SYSTEM)) {
            modulePackageName = BFC_UPLOAD;
        } else if (module.equals(MODULE.PUSH_SYSTEM)) {
            modulePackageName = BFC_PUSH;
        }

        return modulePackageName;
    }

    /**
     * Trace: combined package only gives OLD_BFC, push package only gives NEW_BFC, and both or
     * neither fall through to OLD_BFC; the push package alone stands for the new layout.
     */
    public static String getBfcType(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo oldInfo = null;
        PackageInfo newInfo = null;
        try {
            oldInfo = pm.getPackageInfo(BFC_PACKAGE, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
        }
        try {
            System.out.println("old BFC not found look for new module apk");
            newInfo = pm.getPackageInfo(getModulePackageName(MODULE.PUSH_SYSTEM), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
        }

        if ((oldInfo != null && newInfo == null)) {
            return OLD_BFC;
        } else if ((oldInfo == null && newInfo != null)) {
            return NEW_BFC;
        }
        return OLD_BFC;
    }

    /**
     * The combined package's meta-data is read first; only a null or empty value there sends the
     * lookup to the module's own package.
     */
    public static boolean isModuleSupported(Context context, MODULE module) {
        String support = readModuleMetaData(context, BFC_PACKAGE, module);
        if (TextUtils.isEmpty(support)) {
            System.out.println("old BFC not support look for new module apk");
            support = readModuleMetaData(context, getModulePackageName(module), module);
        }
        // The isEmpty check keeps equals from being called on null, and only the exact text
        // SUPPORT counts.
        if (!TextUtils.isEmpty(support) && support.equals(SUPPORT)) {
            return true;
        }
        return false;
    }

    public static int getBfcVersionCode(Context context) {
        // Stays Integer.MAX_VALUE when the combined package is absent, so a caller checking a
        // minimum version treats a missing package as newest.
        int versionCode = Integer.MAX_VALUE;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(BFC_PACKAGE, PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                versionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        return versionCode;
    }

    /**
     * Each constant's key is the meta-data name read by readModuleMetaData.
     */
    public enum MODULE {
        DOWNLOAD_SYSTEM("download_system"),
        UPLOAD_SYSTEM("upload_system"),
        ACCOUNT_SYSTEM("account_system"),
        BEHAIVOR_COLLECTOR_SYSTEM("behaivor_collector_system"),
        PUSH_SYSTEM("push_system");
        private String key = "";

        MODULE(String value) {
            key = value;
        }

        public String getKey() {
            return key;
        }
    }
}
