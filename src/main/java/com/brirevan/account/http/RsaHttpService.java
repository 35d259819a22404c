package com.brirevan.account.http;

import com.brirevan.http.bean.HttpResponse;

import java.util.Map;

import retrofit2.http.GET;

import rx.Observable;

/**
 * The ENC_SWITCH constants give the values 1 and 0 used for the RSA switch that turns encryption
 * on or off.
 */
public interface RsaHttpService {

    // rsa加密开关-打开
    int ENC_SWITCH_OPEN = 1;

    // rsa加密开关-关闭
    int ENC_SWITCH_CLOSE = 0;

    /**
     * 获取公钥
     *
     * @return 返回的map的key如下：
    {
        "encKey": "<ENC_KEY>",
        "encType": "1",
        "key": "<KEY>",
        "expireTime": "1478852958"
    }
     */
    @GET("/rsa")
    Observable<HttpResponse<Map<String, Object>>> getPublicKey();
}
