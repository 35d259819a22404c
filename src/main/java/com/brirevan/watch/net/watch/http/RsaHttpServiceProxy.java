/*
 * Fetches the RSA public key through RsaHttpService on the IO scheduler. HttpRxJavaCallback maps
 * each HttpResponse to its data map before subscribers see it.
 */
package com.brirevan.watch.net.watch.http;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;

import java.util.Map;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 获取服务器的公钥
 */
public class RsaHttpServiceProxy extends HttpServiceProxy{

    public RsaHttpServiceProxy(Context context) {
        super(context);
    }


    public Observable<Map<String, Object>> getPublicKey() {
        return httpClient.request(RsaHttpService.class)
                .getPublicKey()
                .map(new HttpRxJavaCallback<Map<String, Object>>())
                .subscribeOn(Schedulers.io());
    }
}
