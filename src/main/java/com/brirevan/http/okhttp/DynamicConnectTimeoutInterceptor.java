package com.brirevan.http.okhttp;

import android.content.Context;
import android.util.Log;

import com.brirevan.log.LogUtil;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;

/**
 * 动态超时时间拦截器
 * 通过判断URL，修改retrofit的超时时间，来达到不同接口超时时间的控制
 */
public class DynamicConnectTimeoutInterceptor extends BaseInterceptor {

    private final String TAG = "DynamicConnectTimeoutInterceptor";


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

    /**
     * 设置动态的请求超时时间
     */
    private void setDynamicConnectTimeout2(Request request, Retrofit retrofit, String[] urls) {

        String url = request.url().url().toString();
        try {
            Field callFactory = retrofit.getClass().getDeclaredField("callFactory");
            callFactory.setAccessible(true);

            OkHttpClient client = (OkHttpClient) callFactory.get(retrofit);
            Field connectTimeout = client.getClass().getDeclaredField("connectTimeout");
            connectTimeout.setAccessible(true);
            Field writeTimeout = client.getClass().getDeclaredField("writeTimeout");
            writeTimeout.setAccessible(true);
            Field readTimeout = client.getClass().getDeclaredField("readTimeout");
            readTimeout.setAccessible(true);

            boolean flag = false;
            for (int i = 0; i < urls.length; i++) {
                if (url.contains(urls[i])) {
                    flag = true;
                    break;
                }
            }

            if (flag) {
                connectTimeout.setInt(client, toTimeoutMillis(20000));
                writeTimeout.setInt(client, toTimeoutMillis(20000));
                readTimeout.setInt(client, toTimeoutMillis(20000));
            } else {
                connectTimeout.setInt(client, toTimeoutMillis(10000));
                writeTimeout.setInt(client, toTimeoutMillis(10000));
                readTimeout.setInt(client, toTimeoutMillis(10000));
            }
        } catch (Exception e) {
            LogUtil.w(TAG, "setDynamicConnectTimeout()  出现异常： " + Log.getStackTraceString(e));
        }
    }

    private int toTimeoutMillis(long timeout) {
        return toCheckedMillis(timeout, TimeUnit.MILLISECONDS);
    }


    private int toCheckedMillis(long timeout, TimeUnit unit) {
        if (timeout < 0) throw new IllegalArgumentException("timeout < 0");

        if (unit == null) throw new NullPointerException("unit == null");

        long millis = unit.toMillis(timeout);
        if (millis > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("Timeout too large.");
        }
        if (millis == 0 && timeout > 0) {
            throw new IllegalArgumentException("Timeout too small.");
        }

        return (int) millis;
    }

}
