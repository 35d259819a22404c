package com.brirevan.videocall.floatwindow.rom;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.brirevan.log.LogUtil;

/**
 * Opens the screen where the user allows this app's floating window: the maker's permission
 * editor where it has one, else the app's details in the system settings.
 */
public final class FloatWinPermissUtil {

    private static final String TAG = "FloatWinPermissUtil";

    private FloatWinPermissUtil() {
    }

    public static void applyMeizuPermission(Activity activity) {
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.putExtra("packageName", activity.getPackageName());
        startOrAppDetails(activity, intent);
    }

    public static void applyHuaweiPermission(Activity activity) {
        startOrAppDetails(activity, null);
    }

    public static void apply360Permission(Activity activity) {
        startOrAppDetails(activity, null);
    }

    public static void applyOppoPermission(Activity activity) {
        startOrAppDetails(activity, null);
    }

    public static void applyVivoPermission(Activity activity) {
        startOrAppDetails(activity, null);
    }

    public static void applySmartisanPermission(Activity activity) {
        startOrAppDetails(activity, null);
    }

    /**
     * Starts the maker's screen if given and present, else the app's details page.
     */
    static void startOrAppDetails(Activity activity, Intent romIntent) {
        if (romIntent != null) {
            try {
                activity.startActivity(romIntent);
                return;
            } catch (ActivityNotFoundException e) {
                LogUtil.w(TAG, "no permission screen for " + romIntent.getAction());
            }
        }
        Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(details);
    }
}
