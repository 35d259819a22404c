/*
 * Counts OkHttp requests per URL and answers requests that come too often with a 429 response
 * built on the device, without calling the network. Each request looks up or creates the URL's
 * HttpAccessInfo in the shared HttpClient. It then raises the record's total count and its count
 * within a 60-second window, and checks both against fixed limits. A request over a limit is
 * logged as an analytics event and answered locally, unless its http-limit header opts out. Any
 * other request proceeds, and the request and peeked response sizes are added to the client's
 * traffic and to the record's byte cost.
 */
package com.brirevan.watch.net;

import com.brirevan.http.okhttp.BaseInterceptor;

import com.brirevan.http.bean.HttpAccessInfo;

import com.brirevan.http.okhttp.HttpClient;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.widget.phone.toast.ToastUtil;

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
 * Uses the Context held by the base class to get the HttpClient singleton, read string resources
 * and send analytics events.
 */
class TrafficInterceptor extends BaseInterceptor {

    TrafficInterceptor(Context context) {
        super(context);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        long start = System.currentTimeMillis();
        Request request = chain.request();
        String url = subUrl(request.url().toString());
        RequestBody requestBody = request.body();
        // Stays 0 for requests without a body; OkHttp reports -1 when a body's length is unknown,
        // and that value is carried into the traffic total.
        long contentLength = 0;
        Buffer buffer = new Buffer();
        if (requestBody != null) {
            contentLength = requestBody.contentLength();
            // Copies the body into a separate buffer so it can be logged and measured without
            // consuming the request that is later sent.
            requestBody.writeTo(buffer);
        }
        LogUtil.i("request body:" + buffer.readUtf8());
        HttpClient httpClient = HttpClient.getInstance(context);
        HttpAccessInfo httpAccessInfo = httpClient.getHttpAccessInfo(url);
        // On the first access to this URL, the new record starts with a total of 1 and a window
        // that begins now, and it is stored so that later requests change the same object in
        // place.
        if (httpAccessInfo == null) {
            httpAccessInfo = new HttpAccessInfo();
            httpAccessInfo.setUrl(url);
            httpAccessInfo.setFirstDate(DateFormatUtil.format());
            httpAccessInfo.setUpdateDate(DateFormatUtil.format());
            httpAccessInfo.setCallTime(System.currentTimeMillis());
            httpAccessInfo.setTotalCount(1);
            httpClient.updateHttpAccessInfo(httpAccessInfo);
        } else {
            httpAccessInfo.setUpdateDate(DateFormatUtil.format());
            httpAccessInfo.increaseTotalCount();
        }
        int totalCount = httpAccessInfo.getTotalCount();
        // 记录数据
        long beginTime = httpAccessInfo.getCallTime();
        // Integer division drops the remainder, so 59.9 seconds since the window began counts as
        // 59.
        long deltaTime = (System.currentTimeMillis() - beginTime) / 1000;
        // count calls within a 60 second window, otherwise start a new window
        if (deltaTime <= 60L) {
            // For example, a window opened 45 s ago with callCount 29 moves to 30 and reaches the
            // limit below; at 75 s the count would instead reset to 0.
            httpAccessInfo.increaseCallCount();
        } else {
            httpAccessInfo.setCallCount(0);
            httpAccessInfo.setCallTime(System.currentTimeMillis());
        }
        // Keeps the reported window at least one second, so messages never show zero seconds.
        if (deltaTime == 0) {
            deltaTime = 1;
        }
        int totalCallCount = httpAccessInfo.getCallCount();
        LogUtil.i("http access frequency [" + totalCallCount + "] in [" + deltaTime + "] seconds");
        // Limits are 30 calls in the current window or 1000 calls to this URL in total.
        if (totalCallCount >= 30 || totalCount >= 1000) {
            // The header is read only once a limit is hit; parseBoolean accepts only "true",
            // ignoring case, so any other non-empty value lets the request through.
            String value = request.header("http-limit");
            LogUtil.i("header http-limit:" + value);
            // value为空代表没有设置，请手表尽量设置为false
            if (TextUtils.isEmpty(value)
                    // 有值，但是为true
                    || Boolean.parseBoolean(value)) {
                httpAccessInfo.setExceptionFlag(true);
                String errorMessage = "http access [" + url + "] http request is too frequency," +
                        "about [" + totalCallCount + "] in [" + deltaTime + "] seconds," +
                        "httpAccessInfo:" + httpAccessInfo;
                LogUtil.e(errorMessage);
                String toastMessage = context.getString(R.string.http_request_frequently) +
                        "\nhttp request is too frequency" +
                        ",url:" + url + "\nbody:" + buffer.readUtf8();
                LogUtil.i("app debug mode:false");
                // The toast appears only for the overall count limit, not for bursts within the
                // window.
                if (totalCount >= 1000) {
                    ToastUtil.toastNormal(toastMessage, Toast.LENGTH_LONG);
                }
                if (totalCount >= 1000) {
                    ToastUtil.toastNormal(toastMessage, Toast.LENGTH_LONG);
                }
                int responseCode;
                // The window limit takes precedence: -100 when the window count reached 30,
                // otherwise -101 for the total count.
                if (totalCallCount >= 30) {
                    responseCode = -100;
                } else if (totalCount >= 1000) {
                    responseCode = -101;
                } else {
                    responseCode = -102;
                }
                recordHttpFrequencyException(errorMessage, responseCode, url, request, buffer,
                        httpAccessInfo, deltaTime);
                // Returned without proceeding the chain, so the caller gets HTTP 429 with an empty
                // body, and sentRequestAtMillis of -1 marks that nothing was sent.
                return new Response.Builder()
                        .request(request)
                        .protocol(Protocol.HTTP_1_1)
                        .code(429)
                        .message("http access [" + url + "] http request is too frequency," +
                                "about [" + totalCallCount + "] in [" + deltaTime + "] seconds," +
                                "httpAccessInfo:" + httpAccessInfo)
                        .body(EMPTY_BODY)
                        .sentRequestAtMillis(-1L)
                        .receivedResponseAtMillis(System.currentTimeMillis())
                        .build();
            }
        }
        Response response = chain.proceed(request);
        // Peeks at most 1 MiB without consuming the body the caller will read, so larger responses
        // count only up to that cap.
        ResponseBody responseBody = response.peekBody(1024 * 1024);
        if (responseBody != null) {
            contentLength += responseBody.contentLength();
        }
        httpClient.addTraffic(contentLength);
        // Clears the flag that was set when an earlier request was limited.
        httpAccessInfo.setExceptionFlag(false);
        httpAccessInfo.addCostBytes(contentLength);
        LogUtil.i("http access httpAccessInfo:" + httpAccessInfo);
        return response;
    }

    /**
     * Sends the limit details as an HTTP_FREQUENCY custom analytics event under the package name;
     * the body is reported only as its buffer size, not its content.
     */
    private void recordHttpFrequencyException(String errorMessage, int responseCode, String url,
            Request request, Buffer buffer, HttpAccessInfo httpAccessInfo, long deltaTime) {
        String packageName = context.getPackageName();
        HashMap<String, String> extendMap = new HashMap<>();
        extendMap.put("PACKAGE_NAME", context.getPackageName());
        extendMap.put("HTTP_FREQUENCY_EXCEPTION", errorMessage);
        extendMap.put("HTTP_EXCEPTION_CODE", String.valueOf(responseCode));
        extendMap.put("HTTP_URL", url);
        extendMap.put("HTTP_METHOD", request.method());
        extendMap.put("HTTP_HEADER", request.headers().names().toString());
        extendMap.put("HTTP_BODY", "length=" + buffer.size());
        extendMap.put("HTTP_ACCESS_INFO", httpAccessInfo.toString());
        extendMap.put("HTTP_SHORT_PERIOD", String.valueOf(deltaTime));
        BehaviorUtil.customEvent(context, "HTTP_FREQUENCY", packageName, null, extendMap);
        LogUtil.d("record http frequency exception");
    }
}
