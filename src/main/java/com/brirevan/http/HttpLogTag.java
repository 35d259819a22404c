package com.brirevan.http;

/**
 * HTTP 模块日志标签
 */
public final class HttpLogTag {

    private static final String PREFIX = "Http-";

    private HttpLogTag() {
    }

    public static String tag(String name) {
        return PREFIX + name;
    }
}
