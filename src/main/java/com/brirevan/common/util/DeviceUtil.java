package com.brirevan.common.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;

import java.util.Locale;

/**
 * The phone: its make, system, language, operator, installed apps and settings pages.
 */
public final class DeviceUtil {

    private static final String TAG = "DeviceUtil";

    private DeviceUtil() {
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getPhoneProduct() {
        return Build.PRODUCT;
    }

    public static String getAndroidOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getSDKVersionInt() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean isHuaweiDevice() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.BRAND);
    }

    /**
     * The app's language and country, e.g. "zh-CN".
     */
    public static String getAppLanguage() {
        Locale locale = Locale.getDefault();
        return TextUtils.isEmpty(locale.getCountry()) ? locale.getLanguage()
                : locale.getLanguage() + "-" + locale.getCountry();
    }

    /**
     * The SIM's operator name; "" without a SIM.
     */
    public static String getProvidersName(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null || TextUtils.isEmpty(manager.getSimOperatorName())) {
            return "";
        }
        return manager.getSimOperatorName();
    }

    /**
     * Whether an app of that package is installed.
     */
    public static boolean checkPackInfo(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the settings page that the url names ("package/activity", or an intent uri) where the
     * user allows the app to start by itself; the app's details page when there is none.
     *
     * @return whether a page was opened
     */
    public static boolean jumpStartPermissionSetting(Context context, String url) {
        Intent intent = null;
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("/") && !url.contains(":")) {
                String[] parts = url.split("/", 2);
                intent = new Intent().setComponent(new ComponentName(parts[0], parts[1]));
            } else {
                try {
                    intent = Intent.parseUri(url, 0);
                } catch (java.net.URISyntaxException e) {
                    LogUtil.w(TAG, "bad settings url " + url);
                }
            }
        }
        if (intent != null && start(context, intent)) {
            return true;
        }
        return startSystemSettingBoundary(context);
    }

    /**
     * Opens the system's details page of the app.
     */
    public static boolean startSystemSettingBoundary(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        return start(context, intent);
    }

    private static boolean start(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            LogUtil.w(TAG, "no page for " + intent, e);
            return false;
        }
    }
}
