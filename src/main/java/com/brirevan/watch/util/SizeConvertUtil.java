package com.brirevan.watch.util;

import android.content.Context;

/**
 * dp、sp 与 px 的换算，按屏幕的 density / scaledDensity，四舍五入到整像素。
 */
public class SizeConvertUtil {

    public static int dpTopx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dpToPx(Context context, float dp) {
        return dpTopx(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dpTopx(context, dp);
    }

    public static int spToPx(Context context, float sp) {
        return Math.round(sp * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public static int spTopx(Context context, float sp) {
        return spToPx(context, sp);
    }

    public static int pxTosp(Context context, float px) {
        return Math.round(px / context.getResources().getDisplayMetrics().scaledDensity);
    }
}
