/*
 * Retrofit GET /rsa fetching the server public key map, plus the switch values H5EncryptHttpHelper
 * compares against.
 */
package com.brirevan.watch.net.watch.http;

import com.brirevan.http.bean.HttpResponse;

import java.util.Map;

import retrofit2.http.GET;

import rx.Observable;

/**
 * 获取非对称的服务器公钥
 */
public interface RsaHttpService {
    int ENC_SWITCH_OPEN = 1;
    int ENC_SWITCH_CLOSE = 0;
    @GET("/rsa")
    Observable<HttpResponse<Map<String, Object>>> getPublicKey();
}
