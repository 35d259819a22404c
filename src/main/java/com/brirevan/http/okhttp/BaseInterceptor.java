package com.brirevan.http.okhttp;

import android.content.Context;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.ResponseBody;

/**
 * 拦截器基类，持有应用 context 和所属的 HttpClient（读取其设置）
 */
public abstract class BaseInterceptor implements Interceptor {

    protected final Context context;
    protected final HttpClient httpClient;
    /**
     * 拦截器自己拒绝请求时返回的应答体
     */
    protected final ResponseBody errorResponseBody =
            ResponseBody.create(MediaType.parse("application/json;charset=utf-8"), "{}");

    protected BaseInterceptor(Context context, HttpClient httpClient) {
        this.context = context;
        this.httpClient = httpClient;
    }

    /**
     * 去掉地址的查询参数，同一接口的请求得到同一地址
     */
    protected String formatUrl(String url) {
        int index = url.indexOf('?');
        return index >= 0 ? url.substring(0, index) : url;
    }
}
