/*
 * Keeps per-URL access statistics for every request and reports failures as a behaviour event.
 * intercept copies the request body into a buffer only to measure its length, then lets the call
 * proceed. A finally block runs on success and on IOException; it fetches or creates the
 * HttpAccessInfo for the shortened URL and bumps the success or failure counters. A failure is no
 * response or a non-successful one; it also bumps the timeout or unknown-host counter and goes to
 * recordHttpFailure. After that, the original exception is rethrown.
 */
package com.brirevan.watch.net;

import com.brirevan.http.okhttp.BaseInterceptor;

import com.brirevan.http.bean.HttpAccessInfo;

import com.brirevan.http.okhttp.HttpClient;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.common.util.DateFormatUtil;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 *
 *  用于统计网络连接情况
 */
class HttpResultInterceptor extends BaseInterceptor {
    HttpResultInterceptor(Context context) {
        super(context);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        IOException ex = null;
        Request request = chain.request();
        // Statistics are keyed by the value subUrl returns, so requests that map to the same value
        // share one record.
        String urlStr = subUrl(request.url().toString());
        RequestBody requestBody = request.body();
        Buffer buffer = new Buffer();
        if (requestBody != null) {
            requestBody.writeTo(buffer);
        }
        Response response = null;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            ex = e;
            throw e;
        } finally {
            HttpClient httpClient = HttpClient.getInstance(context);
            HttpAccessInfo httpAccessInfo = httpClient.getHttpAccessInfo(urlStr);

            // A first-seen URL is stored with a total count of 1 before the outcome is known; its
            // success or failure counter is then bumped on the same object.
            if (httpAccessInfo == null) {
                httpAccessInfo = new HttpAccessInfo();
                httpAccessInfo.setUrl(urlStr);
                httpAccessInfo.setFirstDate(DateFormatUtil.format());
                httpAccessInfo.setUpdateDate(DateFormatUtil.format());
                httpAccessInfo.setCallTime(System.currentTimeMillis());
                httpAccessInfo.setTotalCount(1);
                httpClient.updateHttpAccessInfo(httpAccessInfo);
            }
            LogUtil.i("before intercept httpAccessInfo:" + httpAccessInfo);
            if (response == null || !response.isSuccessful()) {// response为null或者不成功
                httpAccessInfo.increaseFailedCount();
                if (ex != null && ex instanceof SocketTimeoutException) {
                    httpAccessInfo.increaseSocketTimeoutCount();
                } else if (ex != null && ex instanceof UnknownHostException) {
                    httpAccessInfo.increaseUnknownHostCount();
                }

                final String errorMsg = (response == null) ? "response is null" : response.message();
                LogUtil.e("http error message:" + errorMsg);
                // Code 0 marks a call that produced no response at all.
                int code = response == null ? 0 : response.code();
                recordHttpFailure(errorMsg, code, urlStr, request, buffer, httpAccessInfo);
            } else {
                httpAccessInfo.increaseSuccessCount();
            }

            LogUtil.i("after intercept httpAccessInfo:" + httpAccessInfo);

        }
        return response;
    }

    /**
     * 获取http请求失败相关的信息
     */
    private void recordHttpFailure(String errorMsg, int httpResponseErrorCode, String urlStr, Request request, Buffer buffer, HttpAccessInfo httpAccessInfo) {
        // Only header names and the body length are reported, never header values or body content;
        // the package name also serves as the event label.
        String packageName = context.getPackageName();
        HashMap<String, String> extraMap = new HashMap<>();

        extraMap.put("PACKAGE_NAME", context.getPackageName());
        extraMap.put("HTTP_FAILURE_EXCEPTION", errorMsg);
        extraMap.put("HTTP_EXCEPTION_CODE", String.valueOf(httpResponseErrorCode));
        extraMap.put("HTTP_URL", urlStr);
        extraMap.put("HTTP_METHOD", request.method());
        extraMap.put("HTTP_HEADER", request.headers().names().toString());
        extraMap.put("HTTP_BODY", "length=" + buffer.size());
        extraMap.put("HTTP_ACCESS_INFO", httpAccessInfo.toString());

        BehaviorUtil.customEvent(context, "HTTP_FAILURE", packageName, null, extraMap);
        LogUtil.d("record http failure exception");
    }
}
