/*
 * Static helpers for working with an app package. They read the package info of a downloaded APK,
 * check whether a package is installed, read an installed version name, and open an activity from
 * a URL carried in a StartAlipayBean. The methods share no state and can be called in any order.
 */
package com.brirevan.h5.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.brirevan.h5.bean.StartAlipayBean;
import com.brirevan.log.LogUtil;

public class AlipayUtil {

    /**
     * Names the package these helpers are meant for, but every method takes the package name as a
     * parameter instead of reading this constant.
     */
    public static final String alipayPackageName = "com.eg.android.AlipayGphone";

    public static PackageInfo getApkPackageInfo(Context context, String packageName) {
        // Always parses the file "alipay.apk" under DownloadUtil.downloadDir, whatever packageName
        // is; the parameter is only used to check the archive's declared package.
        PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(DownloadUtil.downloadDir + "alipay.apk", PackageManager.GET_ACTIVITIES);

        // Returns null when the archive is missing or cannot be parsed, or when it declares a
        // different package.
        if (packageInfo != null) {
            if (packageInfo.packageName.equals(packageName)) {
                return packageInfo;
            }
        }
        return null;
    }

    public static boolean isInstalled(Context context, String packageName) {
        boolean installed = false;

        ApplicationInfo applicationInfo = getAppInfo(context, packageName);
        if (applicationInfo != null) {
            // Reports false for a null or empty name and for a package the system does not know.
            installed = applicationInfo.packageName.equals(packageName);
        }
        return installed;
    }

    public static ApplicationInfo getAppInfo(Context context, String packageName) {
        if (packageName == null || packageName.equals("")) {
            return null;
        } else {
            try {
                // GET_UNINSTALLED_PACKAGES also lets the lookup see packages that were removed
                // while their data was kept, so isInstalled can report true for them.
                return context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            } catch (PackageManager.NameNotFoundException exception) {
                return null;
            }
        }
    }

    public static String getVersionName(Context context, String packageName) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            return packageInfo.versionName;
        } catch (Exception exception) {
            LogUtil.e(exception);
            return "";
        }
    }

    public static void startAlipay(Context context, StartAlipayBean startAlipayBean) {
        LogUtil.d("startAlipay startAlipayBean = " + startAlipayBean);
        // The intent carries only the data URI, with no action or target package, so the system
        // chooses the activity that handles that URL.
        Intent intent=new Intent();
        intent.setData(Uri.parse(startAlipayBean.getStartUrl()));
        context.startActivity(intent);
    }

}
