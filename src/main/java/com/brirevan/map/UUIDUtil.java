/*
 * Produces random UUIDs as 32 hexadecimal characters without hyphens.
 */
package com.brirevan.map;

import java.util.UUID;

public class UUIDUtil {

    public static String randomUuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

}
