package com.brirevan.data.common.util;

/**
 * 参数检查
 */
public final class ObjectUtils {

    private ObjectUtils() {
    }

    public static <T> T requireNonNull(T object) {
        if (object == null) {
            throw new NullPointerException();
        }
        return object;
    }

    public static <T> T checkNotNull(T object) {
        return requireNonNull(object);
    }
}
