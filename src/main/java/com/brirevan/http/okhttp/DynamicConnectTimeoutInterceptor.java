/*
 * Sets per-request connect, write and read timeouts chosen by URL. Requests whose URL contains a
 * listed path fragment get 20000 ms and all others get 10000 ms. The same value is applied to all
 * three timeouts. The checked conversion rejects negative, overflowing or sub-millisecond values
 * before they reach the chain.
 */
package com.brirevan.http.okhttp;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 动态超时时间拦截器
 * 通过判断URL，修改retrofit的超时时间，来达到不同接口超时时间的控制
 */
public class DynamicConnectTimeoutInterceptor extends BaseInterceptor {

    DynamicConnectTimeoutInterceptor(Context context, HttpClient httpClient) {
        super(context, httpClient);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        String urls[] = {"/datamigration/geniusAccount"};
        String url = request.url().url().toString();
        int timeout = toTimeoutMillis(10000);
        for (int i = 0; i < urls.length; i++) {
            // This is a plain substring match on the full URL string, so the fragment also matches
            // inside a query string; the first match wins.
            if (url.contains(urls[i])) {
                timeout = toTimeoutMillis(20000);
                break;
            }
        }
        return chain.withConnectTimeout(timeout, TimeUnit.MILLISECONDS)
                .withWriteTimeout(timeout, TimeUnit.MILLISECONDS)
                .withReadTimeout(timeout, TimeUnit.MILLISECONDS)
                .proceed(request.newBuilder().method(request.method(), request.body())
                .url(request.url()).build());
    }

    private int toTimeoutMillis(long timeout) {
        return toCheckedMillis(timeout, TimeUnit.MILLISECONDS);
    }


    private int toCheckedMillis(long timeout, TimeUnit unit) {
        if (timeout < 0) throw new IllegalArgumentException("timeout < 0");

        if (unit == null) throw new NullPointerException("unit == null");

        long millis = unit.toMillis(timeout);
        // Rejects values that cannot fit the int returned, for example 3000000000 ms.
        if (millis > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("Timeout too large.");
        }
        // A positive value that rounds down to 0 ms is rejected rather than becoming 0, so it is
        // never turned into a zero timeout.
        if (millis == 0 && timeout > 0) {
            throw new IllegalArgumentException("Timeout too small.");
        }

        return (int) millis;
    }

}
