package com.brirevan.im.core.common.utils;

import java.util.UUID;

/**
 * Ids of messages and requests.
 */
public class IDUtil {
    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
