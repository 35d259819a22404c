package com.brirevan.http.business;

import android.content.Context;

import com.brirevan.http.HttpManager;
import com.brirevan.http.okhttp.HttpClient;

/**
 * 接口代理基类：子类用 httpClient 创建 Retrofit 接口并拆开应答
 */
public class HttpServiceProxy {

    protected final Context context;
    protected final HttpClient httpClient;

    public HttpServiceProxy(Context context) {
        this.context = context;
        this.httpClient = HttpManager.getInstance(context).getClient();
    }
}
