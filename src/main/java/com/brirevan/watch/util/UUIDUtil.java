package com.brirevan.watch.util;

import java.util.UUID;

/**
 * 随机 UUID：getUUID 为 32 位不带连字符的十六进制串，randomUUID 为标准带连字符的形式。
 */
public class UUIDUtil {

    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String randomUUID() {
        return UUID.randomUUID().toString();
    }
}
