package com.brirevan.common.util;

import android.content.Context;

public final class PluralUtil {

    private PluralUtil() {
    }

    /**
     * The plural form for the quantity, with the quantity put in its format.
     */
    public static String getQuantityString(Context context, int pluralsId, int quantity) {
        return context.getResources().getQuantityString(pluralsId, quantity, quantity);
    }
}
