/*
 * Adds the request body size and, for successful responses, the response body size to a traffic
 * counter after each call. A failed or non-2xx response records nothing, even if a request body
 * was sent.
 */
package com.brirevan.http.okhttp;

import android.content.Context;

import com.brirevan.http.HttpLogTag;
import com.brirevan.http.okhttp.netcount.FlowCountManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 流量统计拦截器，在请求结束后对网络流量进行累计。
 *
 */
public class FlowCountInterceptor extends BaseInterceptor {
    /**
     * LOG标签
     */
    private static final String TAG = HttpLogTag.tag("FlowCountInterceptor");

    public FlowCountInterceptor(Context context, HttpClient httpClient) {
        super(context, httpClient);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody requestBody = request.body();
        int flowCount = 0;
        if (requestBody != null) {
            flowCount += requestBody.contentLength();
        }
        Response response = chain.proceed(request);
        if (response != null && response.isSuccessful()) {
            // peekBody copies up to 1024*1024 bytes without consuming the response, so the caller
            // can still read the body. The counted size is the size of that copy.
            ResponseBody responseBody = response.peekBody(1024*1024);
            flowCount += responseBody.contentLength();
            //数量累计
            FlowCountManager.getInstance(context).addHttpTraffic(flowCount);
        }
        return response;
    }
}
