/*
 * Static facade that forwards every call to one shared DefOkHttpClient, so all requests in the
 * process go through the same OkHttpClient; postSync returns a Response the caller must close.
 */
package com.brirevan.sync.http;

import java.io.IOException;

import okhttp3.Response;

public class HttpUtil {
    private static HttpClient client = new DefOkHttpClient();

    public static void get(String url, HttpCallback callback) {
        client.get2(url, callback);
    }

    public static void post(String url, String jsonParam, HttpCallback callback) {
        client.post2(url, jsonParam, callback);
    }

    public static Response postSync(String url, String jsonParam) throws IOException {
        return client.postSync(url, jsonParam);
    }

    public static void delete(String url, HttpCallback callback) {
        client.delete(url, callback);
    }

    public static void put(String url, HttpCallback callback) {
        client.put(url, callback);
    }
}
