package com.brirevan.common.util;

import android.content.Context;

import com.brirevan.system.time.SystemTimeControl;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.Locale;

/**
 * The app's clock: the server's time once it has been fetched (see {@link SystemTimeControl}),
 * the phone's before that.
 */
public final class SystemDateUtil {

    private SystemDateUtil() {
    }

    /**
     * Fetches the server's time, unless it has been fetched already.
     */
    public static void init(Context context) {
        SystemTimeControl.init(context);
    }

    public static Date getCurrentDate() {
        return SystemTimeControl.getCurrentDate();
    }

    /**
     * A number format of the pattern that writes digits and separators the same in every language.
     */
    public static DecimalFormat format(String pattern) {
        return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
    }
}
