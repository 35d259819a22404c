package com.brirevan.log.util;

/**
 * String checks of the log library, which does not rely on Android's.
 */
public final class TextUtils {

    private TextUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
