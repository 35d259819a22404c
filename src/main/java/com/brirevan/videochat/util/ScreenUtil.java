/*
 * Reads the screen width and height in pixels from the display metrics of the given context's
 * resources, returning the current values on each call without caching.
 */
package com.brirevan.videochat.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil {

    public static int getPxWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        dm = context.getResources().getDisplayMetrics();

        return dm.widthPixels;
    }

    public static int getPxHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        dm = context.getResources().getDisplayMetrics();

        return dm.heightPixels;
    }

}
