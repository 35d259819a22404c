package com.brirevan.common.base;

import android.os.Build;

public final class ImmersionBarUtil {

    private ImmersionBarUtil() {
    }

    /**
     * Whether the device draws dark status bar icons, so that a white status bar stays readable.
     */
    public static boolean isSupportWhiteStatusBarDevice() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
