package com.brirevan.common.util;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DensityUtil {

    private DensityUtil() {
    }

    /**
     * Pixels of the density-independent size, rounded.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dipToPixels(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int getDisplayWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
