package com.brirevan.watch.net.watch.http.httpdns;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.bean.httpdns.HttpDnsInfo;

import rx.Observable;

public class HttpDnsInfoServiceProxy extends HttpServiceProxy {

    public HttpDnsInfoServiceProxy(Context context) {
        super(context);
    }

    /**
     * Each call builds a fresh Retrofit service via create and unwraps the response so subscribers
     * receive the HttpDnsInfo payload directly.
     */
    public Observable<HttpDnsInfo> getHttpDnsInfo() {
        return httpClient.create(HttpDnsInfoService.class).getHttpDnsInfo()
                .map(new HttpRxJavaCallback<HttpDnsInfo>());
    }

}
