package com.brirevan.http.httpdns;

/**
 * HttpDns 日志标签
 */
public final class DnsLogTag {

    private static final String PREFIX = "HttpDns-";

    private DnsLogTag() {
    }

    public static String tag(String name) {
        return PREFIX + name;
    }
}
