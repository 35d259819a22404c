package com.brirevan.bigdata.report.util;

import android.util.Base64;

/**
 * Base64 编码
 */
public final class Base64Utils {

    private Base64Utils() {
    }

    public static String encodeToString(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
