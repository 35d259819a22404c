package com.brirevan.sync.http;

import java.io.IOException;

import okhttp3.Response;

/**
 * The methods ending in 2 are asynchronous. postSync blocks the caller.
 */
public interface HttpClient {

    /**
     * get方法
     *
     * @param url
     * @param callback
     */
    void get2(String url, HttpCallback callback);

    /**
     * post方法 异步接口
     *
     * @param url
     * @param jsonStr
     * @param callback
     */
    void post2(String url, String jsonStr, HttpCallback callback);

    /**
     * post方法 同步接口
     *
     * @param url
     * @param jsonParam
     * @return
     * @throws IOException
     */
    Response postSync(String url, String jsonParam) throws IOException;

    /**
     * delete方法
     *
     * @param url
     * @param callback
     */
    void delete(String url, HttpCallback callback);

    /**
     * put方法
     *
     * @param url
     * @param callback
     */
    void put(String url, HttpCallback callback);
}
