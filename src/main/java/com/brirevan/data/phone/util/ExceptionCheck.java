package com.brirevan.data.phone.util;

import android.text.TextUtils;

/**
 * 参数检查：不合法时抛出 IllegalArgumentException
 */
public final class ExceptionCheck {

    private ExceptionCheck() {
    }

    /**
     * @param value   要检查的字符串
     * @param message 为空时异常的说明
     */
    public static void checkString(String value, String message) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException(message);
        }
    }
}
