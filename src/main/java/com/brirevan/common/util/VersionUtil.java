package com.brirevan.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.brirevan.common.BuildConfig;
import com.brirevan.log.LogUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's version, and comparison of dotted version names.
 */
public final class VersionUtil {

    private static final String TAG = "VersionUtil";

    private static final Pattern DOTTED_NUMBERS = Pattern.compile("\\d+(\\.\\d+)*");

    private VersionUtil() {
    }

    /**
     * The version name of this build, as built, e.g. "6.2.1".
     */
    public static String versionName() {
        return BuildConfig.VERSION_NAME;
    }

    /**
     * The dotted numbers of this build's version name, without any suffix.
     */
    public static String getFormatVersionName() {
        return getVersionName(BuildConfig.VERSION_NAME);
    }

    public static String getFormatVersionName(Context context) {
        return getFormatVersionName();
    }

    /**
     * The dotted numbers that the given version name starts with ("6.2.1-beta" gives "6.2.1");
     * the name as it is when it has none.
     */
    public static String getVersionName(String versionName) {
        if (TextUtils.isEmpty(versionName)) {
            return versionName;
        }
        Matcher matcher = DOTTED_NUMBERS.matcher(versionName);
        return matcher.find() ? matcher.group() : versionName;
    }

    /**
     * The version that the app sends in its HTTP headers: "A_" (Android) and the version name.
     */
    public static String getVersionForHttpHeader() {
        return "A_" + getFormatVersionName();
    }

    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.w(TAG, e);
            return BuildConfig.VERSION_CODE;
        }
    }

    /**
     * Compares two dotted version names number by number: 1 when the first is newer, -1 when it
     * is older, 0 when they are the same. A missing part counts as 0, a part that is not a number
     * as 0.
     */
    public static int compare(String version1, String version2) {
        String[] parts1 = TextUtils.isEmpty(version1) ? new String[0] : version1.trim().split("\\.");
        String[] parts2 = TextUtils.isEmpty(version2) ? new String[0] : version2.trim().split("\\.");
        int length = Math.max(parts1.length, parts2.length);
        for (int i = 0; i < length; i++) {
            long part1 = i < parts1.length ? toNumber(parts1[i]) : 0;
            long part2 = i < parts2.length ? toNumber(parts2[i]) : 0;
            if (part1 != part2) {
                return part1 > part2 ? 1 : -1;
            }
        }
        return 0;
    }

    private static long toNumber(String part) {
        Matcher matcher = Pattern.compile("\\d+").matcher(part);
        if (!matcher.find()) {
            return 0;
        }
        try {
            return Long.parseLong(matcher.group());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
