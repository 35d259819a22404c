package com.brirevan.videocall.floatwindow.rom;

import android.app.Activity;
import android.content.Intent;

/**
 * MIUI's own permission editor, where its floating-window switch is.
 */
public final class MiuiUtils {

    private MiuiUtils() {
    }

    public static void applyMiuiPermission(Activity activity) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.putExtra("extra_pkgname", activity.getPackageName());
        FloatWinPermissUtil.startOrAppDetails(activity, intent);
    }
}
