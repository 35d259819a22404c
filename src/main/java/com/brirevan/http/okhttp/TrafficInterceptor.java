/*
 * Tracks per-URL access counts and traffic, and blocks requests that come too often. Before
 * proceeding it fetches or creates the day's HttpAccessInfo from httpClient and updates its total
 * count and its count in the current 60-second window. At 30 calls in the window or 1000 in total,
 * the request is not sent unless its "http-limit" header holds a non-true value; instead a
 * behavior event is reported and a local 429 response is returned. Otherwise the call proceeds and
 * its request and response sizes are added to httpClient's traffic and to the access record.
 */
package com.brirevan.http.okhttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.http.HttpLogTag;
import com.brirevan.http.bean.HttpAccessInfo;
import com.brirevan.log.LogUtil;
import com.brirevan.common.util.DateFormatUtil;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

/**
 * <p>功能说明：<br/>
 * 记录请求信息
 */
class TrafficInterceptor extends BaseInterceptor {

    private static final String TAG = HttpLogTag.tag("TrafficInterceptor");

    TrafficInterceptor(Context context, HttpClient httpClient) {
        super(context, httpClient);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        long start = System.currentTimeMillis();
        // 记录流量,原始参数
        Request request = chain.request();
        // The key for the access record is the URL as returned by formatUrl.
        String urlString = formatUrl(request.url().toString());
        RequestBody requestBody = request.body();
        Buffer requestBuffer = new Buffer();
        long requestSize = 0;
        if (requestBody != null) {
            requestSize += requestBody.contentLength();
            // The body is copied into a buffer so its text can appear in the toast and its length
            // in the report.
            requestBody.writeTo(requestBuffer);
        }

        HttpAccessInfo accessInfo = httpClient.findTodayAccess(urlString);
        // A new record starts with total count 1 and callTime now, so its first window interval is
        // 0 and its call count is increased once.
        if (accessInfo == null) {
            accessInfo = new HttpAccessInfo();
            accessInfo.setUrl(urlString);
            accessInfo.setFirstDate(DateFormatUtil.format());
            accessInfo.setUpdateDate(DateFormatUtil.format());
            accessInfo.setCallTime(System.currentTimeMillis());
            accessInfo.setTotalCount(1);
            // 保存 httpAccessInfo
            httpClient.recordAccess(accessInfo);
        } else {
            accessInfo.setUpdateDate(DateFormatUtil.format());
            accessInfo.increaseTotalCount();
        }
        int totalCount = accessInfo.getTotalCount();
        long previousCallTime = accessInfo.getCallTime();
        // Whole seconds since the window began; 60 still counts in the window, while 61 resets the
        // call count to 0 and restarts the window.
        long interval = (System.currentTimeMillis() - previousCallTime)/1000;
        if (interval <= 60) {
            accessInfo.increaseCallCount();
        } else {
            // 距上次计时已超过60s，则重置调用的初始值
            accessInfo.setCallCount(0);
            accessInfo.setCallTime(System.currentTimeMillis());
        }
        // The floor of 1 second applies only to the logged and reported interval, after the window
        // decision.
        if (interval == 0) {// 间隔最小记为1秒
            interval = 1;
        }
        int callCount = accessInfo.getCallCount();
        LogUtil.i(TAG, "http access frequency [" + callCount + "] in [" + interval + "] seconds");
        // 检查访问频率
        if (callCount >= 30 || totalCount >= 1000) {
            // The limit applies when the header is missing or parses as true (case-insensitive);
            // any other value, e.g. "false", lets the call through while it is still counted.
            String headerLimit = request.header("http-limit");
            LogUtil.i(TAG, "header http-limit:" + headerLimit);
            if (TextUtils.isEmpty(headerLimit)
                    || Boolean.parseBoolean(headerLimit)) {
                // The flag stays set until a later call for this URL is allowed through and
                // proceeds.
                accessInfo.setExceptionFlag(true);
                String exceptionMsg = "http access [" + urlString + "] http request is too frequency,"
                        + "about [" + callCount + "] in [" + interval + "] seconds,"
                        + "httpAccessInfo:" + accessInfo;
                LogUtil.e(TAG, exceptionMsg);
                final String toastMsg = "http request is too frequency,"
                        + "url:" + urlString
                        + "\nbody:" + requestBuffer.clone().readUtf8();
                // The toast, with URL and body text, is shown only for the total-count limit.
                if (totalCount >= 1000) {
                    // Requests run on OkHttp's threads, which have no message loop: the toast is
                    // shown on the main thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, toastMsg, Toast.LENGTH_LONG).show();
                        }
                    });
                }
                int code;
                // The window count is checked first, so when both limits are hit the code is -100;
                // the else branch cannot be reached under the enclosing condition.
                if (callCount >= 30) {
                    code = -100;// 短时间重复请求
                } else if (totalCount >= 1000) {
                    code = -101;// 频繁请求
                } else {
                    code = -102;
                }
                // 上报错误
                reportFrequencyExceeded(exceptionMsg, code, urlString, request,
                        requestBuffer, accessInfo, interval);
                // 返回自定义失败信息
                return new Response.Builder()
                        .request(request)
                        .protocol((Protocol.HTTP_1_1))
                        .code(429)
                        .message("http access [" + urlString + "] http request is too frequency,"
                                        + "about [" + callCount + "] in [" + interval + "] seconds,"
                                        + "httpAccessInfo:" + accessInfo)
                        .body(errorResponseBody)
                        .sentRequestAtMillis(-1L)
                        .receivedResponseAtMillis(System.currentTimeMillis())
                        .build();
            }
        }

        if (httpClient.isDebug()) {
            LogUtil.i(TAG, "http time count,TrafficInterceptor request spent time:" + (System.currentTimeMillis() - start));
        }

        // Reached only when the call is not blocked.
        Response response = chain.proceed(request);
        // The peeked copy holds at most 1 MiB, so at most that much of the response is added to
        // the traffic total.
        ResponseBody responseBody = response.peekBody(1024 * 1024);
        if (responseBody != null) {
            requestSize += responseBody.contentLength();
        }
        // 记录流量
        httpClient.addTraffic(requestSize);
        // A call that proceeds clears the flag set by an earlier blocked call.
        accessInfo.setExceptionFlag(false);
        accessInfo.addCostBytes(requestSize);

        LogUtil.i(TAG, "http access httpAccessInfo:" + accessInfo);

        return response;
    }

    /**
     * Builds the event map from the request's method, header names and body length, plus the
     * message, code, access record and interval.
     */
    private void reportFrequencyExceeded(String exceptionMsg, int exceptionCode, String url, Request request,
                                         Buffer requestBuffer, HttpAccessInfo accessInfo, long interval) {
        String packageName = context.getPackageName();
        HashMap<String, String> map = new HashMap<>();
        map.put("PACKAGE_NAME", context.getPackageName());
        map.put("HTTP_FREQUENCY_EXCEPTION", exceptionMsg);
        map.put("HTTP_EXCEPTION_CODE", String.valueOf(exceptionCode));
        map.put("HTTP_URL", url);
        map.put("HTTP_METHOD", request.method());
        // Only header names are sent; the body is reported only by its length.
        map.put("HTTP_HEADER", request.headers().names().toString());
        map.put("HTTP_BODY", "length=" + requestBuffer.size());
        map.put("HTTP_ACCESS_INFO", accessInfo.toString());
        map.put("HTTP_SHORT_PERIOD", String.valueOf(interval));
        BehaviorUtil.customEvent(context, "HTTP_FREQUENCY", packageName, null, map);
        LogUtil.d(TAG, "record http frequency exception");
    }
}
