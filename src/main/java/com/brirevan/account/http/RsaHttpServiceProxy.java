/*
 * Fetches the server's RSA public key details from GET /rsa and maps the HttpResponse envelope
 * through HttpRxJavaCallback. The result is a raw string-to-object map whose values callers must
 * cast themselves.
 */
package com.brirevan.account.http;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;

import java.util.Map;

import rx.Observable;

/**
 * Rsa加密接口
 * com.brirevan.account.http.RsaHttpServiceProxy.java
 */

public class RsaHttpServiceProxy extends HttpServiceProxy {
    public RsaHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * 获取公钥
     *
     * @return 返回的map的key如下：
     * {
     * "encKey": "<ENC_KEY>",
     * "encType": "1",
     * "key": "<KEY>",
     * "expireTime": "1478852958"
     * }
     */
    public Observable<Map<String, Object>> getPublicKey() {
        // A new service instance is created on each call.
        return httpClient.createService(RsaHttpService.class)
                         .getPublicKey()
                         .map(new HttpRxJavaCallback<>());
    }
}
