/*
 * Holds the web-page host as a static, settable value that callers read through getBaseUrl; it
 * sends no requests itself and does not extend BaseHttp.
 */
package com.brirevan.watch.net.watch.http.h5;

/**
 * @description H5网页请求接口
 */
public class H5Http {
    private static String baseUrl = "http://static.watch.vendor.example";

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void setBaseUrl(String baseUrl) {
        H5Http.baseUrl = baseUrl;
    }
}
