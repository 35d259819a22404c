/*
 * Sends a location-frequency command as an HTTP request carried over SyncPushClient's transpond
 * channel rather than a direct HTTP call. The Frequency is serialized to JSON, encrypted, and sent
 * with generated headers, and then the worker thread blocks for up to 10 seconds on a per-call
 * listener's latch. Any reply body is decrypted and gunzipped when the request was marked
 * encrypted, parsed into an HttpResponse, and passed to HttpRxJavaCallback. headerHelper supplies
 * the request encryption, the headers and both keys used to decode the reply.
 */
package com.brirevan.watch.service.imtranspond.impl;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;
import com.brirevan.sync.SyncPushClient;
import com.brirevan.sync.entity.response.TranspondResponseEntity;
import com.brirevan.sync.listener.OnReceiveListener;
import com.brirevan.sync.request.Request;
import com.brirevan.sync.response.Response;
import com.brirevan.watch.HttpHeaderHelper;
import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.watch.net.watch.DomainManager;
import com.brirevan.watch.net.watch.HttpUrl;
import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.watch.service.imtranspond.ImTranspondService;
import com.brirevan.watch.util.AESUtil;
import com.brirevan.watch.util.GzipUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.location.constants.Frequency;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ImTranspondServiceImpl extends BusinessService implements ImTranspondService {
    private static final String TAG = "ImTranspondServiceImpl";

    /**
     * Appended to the location domain from DomainManager by getSendLocateCMDUrl to form the
     * request URL.
     */
    private static final String PATH_LOCATION_FREQUENCY = "/location/frequency";

    private HttpHeaderHelper headerHelper = HttpHeaderHelper.getInstance(this.context);

    public static ImTranspondService getInstance(Context context) {
        return (ImTranspondService) ServiceFactory.getBusinessService(context, ImTranspondServiceImpl.class);
    }

    private ImTranspondServiceImpl(Context context) {
        super(context);
    }

    @Override
    public Observable<Object> sendLocateCMD(final Frequency freqency) {
        // The whole request runs inside the map step, and the chain subscribes on Schedulers.io(),
        // so the blocking await below stays off the subscriber's thread.
        return Observable.just(freqency).map(new Func1<Frequency, HttpResponse<Object>>() {
            @Override
            public HttpResponse<Object> call(final Frequency frequency) {
                String decodeResult = null;
                HttpUrl httpUrl = getSendLocateCMDUrl();

                String fullUrl = httpUrl.getCurrentAllUrl();
                String jsonBody = JSONUtil.toJSON(frequency);

                LogUtil.d(TAG, "before encrypt http request,url:" + fullUrl + ", body:" + jsonBody);

                byte[] encryptBodyBytes = null;
                if (!TextUtils.isEmpty(jsonBody)) {
                    // If encryption yields null, the thrown exception surfaces as the Observable's
                    // onError, because RxJava map turns exceptions from its function into errors;
                    // an empty JSON body skips encryption and sends a null body.
                    encryptBodyBytes = headerHelper.generateEncryptBody(jsonBody);
                    if (encryptBodyBytes == null) {
                        throw new NullPointerException("encryptBodyBytes is null");
                    }
                }
                // Headers are generated from the plaintext JSON, not the encrypted bytes, and the
                // same map is reused later to decide how to decode the reply.
                HashMap<String, String> headerMaps = headerHelper.generateHeaderMap(httpUrl, jsonBody);

                HttpTranspondReciveListener httpTranspondReciveListener = new HttpTranspondReciveListener();
                try {
                    // The header map travels as UTF-8 JSON bytes. UTF-8 is a standard charset
                    // every Java runtime supports, so the catch below does not fire in practice.
                    SyncPushClient.sendHttpTranspond(fullUrl, 2, JSONUtil.toJSON(headerMaps).getBytes("utf-8"),
                            encryptBodyBytes, httpTranspondReciveListener);
                } catch (UnsupportedEncodingException e) {
                    LogUtil.e(TAG, e);
                }
                // Each call waits on its own listener's latch, created before the send, so a reply
                // that arrives early or overlaps another call still releases the right waiter.
                try {
                    // The boolean result is ignored: on timeout or interrupt, responseEntity is
                    // still null and the code below treats that as a failed send.
                    httpTranspondReciveListener.latch.await(10000, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    LogUtil.e(TAG, "response arrive", e);
                }

                TranspondResponseEntity transpondResponseEntity = httpTranspondReciveListener.responseEntity;

                HttpResponse<Object> httpResponse = null;
                // A missing entity or body makes this step return null, which is then handed to
                // HttpRxJavaCallback.
                if (transpondResponseEntity == null || transpondResponseEntity.getBody() == null) {
                    LogUtil.d(TAG, "send locate CMD fail");
                } else {
                    try {
                        // Decoding needs the request headers because the encrypted marker is read
                        // from what was sent, not from the reply.
                        decodeResult = decodeHttpResult(headerMaps,
                                new String(transpondResponseEntity.getBody(), "utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        LogUtil.e(TAG, e);
                    }
                    LogUtil.d(TAG, "IM转发定位成功http response result  = " + decodeResult);

                    httpResponse = JSONUtil.fromJSON(decodeResult, HttpResponse.class);

                    // When parsing yields null, a client-error response with code 001000 is
                    // substituted so the next step receives a descriptive failure instead of null.
                    if (httpResponse == null) {
                        httpResponse = new HttpResponse<>();
                        httpResponse.setCode("001000");
                        httpResponse.setDesc("Client Error:IM transpond response http body is null.");
                    }
                }
                return httpResponse;
            }
        }).map(new HttpRxJavaCallback<Object>()).subscribeOn(Schedulers.io());
    }


    private HttpUrl getSendLocateCMDUrl() {
        return new HttpUrl(DomainManager.getLocationAddr(), PATH_LOCATION_FREQUENCY);
    }

    /**
     * A fresh instance is created for each call. onReceive keeps the entity only for a successful
     * response but always counts down, so a failed reply wakes the waiter at once instead of after
     * the full timeout.
     */
    private class HttpTranspondReciveListener implements OnReceiveListener {
        TranspondResponseEntity responseEntity = null;
        final CountDownLatch latch = new CountDownLatch(1);

        @Override
        public void onReceive(Request request, Response response) {
            if (response != null && response.isSuccess()) {
                responseEntity = (TranspondResponseEntity) response.getResponseEntity();
            }
            latch.countDown();
        }
    }

    /**
     * Returns the body unchanged if it or the gardebex key is empty, or if the request's
     * "encrypted" header is missing or lacks that word. Headers.of gives a case-insensitive
     * lookup. The gardebex key only gates decoding; decryption itself uses getEncryptKey().
     */
    private String decodeHttpResult(Map<String, String> requestHeader, String responseBody) {
        String gardebexKey = headerHelper.getGardebexKey();
        if (TextUtils.isEmpty(responseBody) || TextUtils.isEmpty(gardebexKey)) {
            LogUtil.e("decodeHttpResult:gardebexKey is null or http response body is nll.");
        } else if (requestHeader != null) {
            String header = Headers.of(requestHeader).get("encrypted");
            if (header != null && header.contains("encrypted")) {
                responseBody = decodeAndUncompressBodyBase64(responseBody, headerHelper.getEncryptKey());
            }
        }

        LogUtil.i("decodeHttpResult:" + responseBody);

        return responseBody;
    }

    private String decodeAndUncompressBodyBase64(String bodyBase64, String encryptKey) {
        if (!TextUtils.isEmpty(bodyBase64)) {
            // Strips every double quote so that a body sent as a JSON string literal becomes bare
            // Base64, for example "xyz" in quotes becomes xyz.
            bodyBase64 = bodyBase64.replace("\"", "");
            LogUtil.d("http response body base64:" + bodyBase64);
        }
        byte[] bodyAfterDecrypt = AESUtil.decryptBase64ToBytes(bodyBase64, encryptKey);
        LogUtil.d("http response after decrypt:" + new String(bodyAfterDecrypt, Charset.forName("utf-8")));
        byte[] bodyAfterUncompress = GzipUtil.uncompressToByte(bodyAfterDecrypt);
        // If gzip uncompression yields null, the method returns the quote-stripped Base64 text
        // rather than decrypted content.
        if (bodyAfterUncompress != null) {
            bodyBase64 = new String(bodyAfterUncompress, Charset.forName("utf-8"));
        }
        LogUtil.d("http response after gzip uncompress:" + bodyBase64);

        return bodyBase64;
    }

}
