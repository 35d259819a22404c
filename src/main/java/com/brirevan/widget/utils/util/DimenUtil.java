package com.brirevan.widget.utils.util;

import android.content.Context;

/**
 * dp / px conversion by the display density of the given context.
 */
public class DimenUtil {

    public static int dp2Px(Context context, float dp) {
        return (int) (dp2PxF(context, dp) + 0.5f);
    }

    public static float dp2PxF(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int px2Dp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
