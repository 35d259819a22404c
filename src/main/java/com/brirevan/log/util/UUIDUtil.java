package com.brirevan.log.util;

import java.util.UUID;

public final class UUIDUtil {

    private UUIDUtil() {
    }

    /**
     * A random id of 32 hex digits, without dashes.
     */
    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
