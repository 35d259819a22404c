/*
 * Sends a location frequency request to the server over the IM channel instead of a direct HTTP
 * connection. sendLocateCMD serializes the Frequency to JSON, encrypts it and builds headers with
 * HttpParamHelper, then hands both to ImPhoneApi.sendHttpTranspond along with a listener. It then
 * blocks on the listener's CountDownLatch for up to ten seconds. The reply body is optionally
 * AES-decrypted and gunzipped, parsed into an HttpResponse and passed through HttpRxJavaCallback.
 * subscribeOn(Schedulers.io()) keeps that blocking wait off the subscriber's thread.
 */
package com.brirevan.location.service.impl;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.watch.net.watch.DomainManager;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.component.api.imphone.ImPhoneApi;
import com.brirevan.http.HttpParamHelper;
import com.brirevan.http.bean.HttpResponse;
import com.brirevan.http.okhttp.HttpUrl;
import com.brirevan.im.core.common.listener.OnReceiveListener;
import com.brirevan.im.core.common.request.PushRequest;
import com.brirevan.im.core.common.response.PushResponse;
import com.brirevan.im.core.common.response.entity.TranspondResponseEntity;
import com.brirevan.watch.view.location.constants.Frequency;
import com.brirevan.watch.service.imtranspond.ImTranspondService;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.AESUtil;
import com.brirevan.watch.util.GzipUtil;
import com.brirevan.watch.util.JSONUtil;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 通过IM 转发 http 请求
 */

public class ImTranspondServiceImpl extends BusinessService implements ImTranspondService {

    private static final String TAG = "ImTranspondServiceImpl";

    /**
     * buildFrequencyUrl appends this to the location domain from DomainManager to form the request
     * URL.
     */
    private static final String FREQUENCY_PATH = "/location/frequency";

    private HttpParamHelper httpParamHelper;

    /**
     * Private, so callers go through getImTranspondService and ServiceFactory rather than
     * constructing it.
     */
    private ImTranspondServiceImpl(Context context) {
        super(context);
        httpParamHelper = HttpParamHelper.getInstance(context);
    }

    public static ImTranspondService getImTranspondService(Context context){
        return (ImTranspondService) ServiceFactory.getBusinessService(context, ImTranspondServiceImpl.class);
    }

    @Override
    public Observable<Object> sendLocateCMD(Frequency frequency) {
        LogUtil.d(TAG, "auto send location request: " + "sendLocateCMD: " + frequency);
        return Observable.just(frequency).map(new Func1<Frequency, HttpResponse<Object>>() {
            @Override
            public HttpResponse<Object> call(Frequency param) {
                HttpUrl httpUrl = buildFrequencyUrl();
                String url = httpUrl.getUrl();
                String body = JSONUtil.toJSON(param);
                LogUtil.d(TAG, "auto send location request: " + "call: ");
                LogUtil.d(TAG, "before encrypt http request,url:" + url + ", body:" + body);
                byte[] bodyBytes = null;
                // An empty body is sent as null bytes. A non-empty body whose encryption returns
                // null throws, which Rx turns into onError.
                if(!TextUtils.isEmpty(body)){
                    bodyBytes = httpParamHelper.encryptRequestBody(body);
                    if(bodyBytes == null){
                        throw new NullPointerException("encryptBodyBytes is null");
                    }
                }
                Map<String, String> headers = httpParamHelper.buildHeaders(httpUrl, body);
                HttpTranspondReciveListener httpRsp = new HttpTranspondReciveListener();
                try {
                    // Headers travel as UTF-8 JSON bytes. The encoding exception cannot occur in
                    // practice, because every Java platform supports UTF-8.
                    ImPhoneApi.sendHttpTranspond(url, 2, JSONUtil.toJSON(headers).getBytes("utf-8"), bodyBytes, httpRsp);
                } catch (UnsupportedEncodingException e) {
                    LogUtil.e(TAG, e);
                }
                // 等待IM转发的响应，最多10秒
                try {
                    // The boolean result of await is ignored. On timeout the method simply
                    // continues, and responseEntity stays null unless the listener has fired.
                    httpRsp.latch.await(10 * 1000, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    LogUtil.e(TAG, "response arrive", e);
                }
                // Null here means a timeout, an interrupt or a failed IM response, and the map
                // then emits null. When the listener did fire, its countDown before this await
                // makes its write to responseEntity visible to this thread.
                TranspondResponseEntity entity = httpRsp.responseEntity;
                if(entity == null || entity.getBody() == null){
                    LogUtil.d(TAG, "send locate CMD fail");
                    return null;
                }

                String result = null;
                try {
                    result = decodeHttpResult(headers, new String(entity.getBody(), "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    LogUtil.e(TAG, e);
                }
                LogUtil.d(TAG, "IM转发定位成功http response result  = " + result);
                // A null parse result, for example from a null or unparseable body, is replaced
                // with a built client-error response, so this path never hands null to the next
                // map.
                HttpResponse<Object> response = JSONUtil.fromJSON(result, HttpResponse.class);
                if(response == null){
                    response = new HttpResponse<>();
                    response.setCode("001000");
                    response.setDesc("Client Error:IM transpond response http body is null.");
                }
                LogUtil.d(TAG, "auto send location request successful:" + result);
                return response;
            }
        }).map(new HttpRxJavaCallback<Object>()).subscribeOn(Schedulers.io());
    }

    private HttpUrl buildFrequencyUrl() {
        return new HttpUrl(DomainManager.getLocationAddr(), FREQUENCY_PATH);
    }

    /**
     * Decryption is attempted only when the body and the encrypt key are both non-empty and the
     * given headers carry an "encrypted" header (matched case-insensitively by OkHttp Headers)
     * whose value contains that word. The map checked is the request headers built in
     * sendLocateCMD.
     */
    private String decodeHttpResult(Map<String, String> headers, String result) {
        String encryptKey = httpParamHelper.getEncryptKey();
        if (TextUtils.isEmpty(result) || TextUtils.isEmpty(encryptKey)) {
            LogUtil.w("decodeHttpResult:acmeKey is null or http response body is nll.");
        } else {
            if(headers != null){
                Headers headersOfResponse = Headers.of(headers);
                String encryptedStr = headersOfResponse.get("encrypted");
                if (encryptedStr != null && encryptedStr.contains("encrypted")) {
                    result = decryptAndUncompress(result,httpParamHelper.getEncryptKey());
                }
            }
        }
        LogUtil.i("decodeHttpResult:" + result);
        return result;
    }

    private String decryptAndUncompress(String result, String key) {
        if (!TextUtils.isEmpty(result)) {
            // Base64 text cannot contain double quotes, so all of them are stripped first, such as
            // those wrapping a JSON string literal.
            result = result.replace("\"", "");
            LogUtil.d("http response body base64:" + result);
        }
        byte[] body = AESUtil.decryptBase64ToBytes(result,key);
        LogUtil.d("http response after decrypt:" + new String(body, Charset.forName("utf-8")));
        byte[] tempResult = GzipUtil.uncompress(body);
        // If gunzip returns null, the quote-stripped Base64 text is returned unchanged rather than
        // the decrypted bytes.
        if (tempResult != null) {
            result = new String(tempResult, Charset.forName("utf-8"));
        }
        LogUtil.d("http response after gzip uncompress:" + result);
        return result;
    }

    /**
     * One listener is used per request. Its latch starts at 1, so the first onReceive releases the
     * waiting thread.
     */
    private class HttpTranspondReciveListener implements OnReceiveListener {

        TranspondResponseEntity responseEntity;
        final CountDownLatch latch = new CountDownLatch(1);

        @Override
        public void onReceive(PushRequest request, PushResponse response) {
            LogUtil.d(TAG, "HttpTranspondReciveListener onReceive: " +
                    "request:" + request + "  response: " + response);
            // Only a successful response stores the entity. The latch is counted down either way,
            // so a failure releases the waiter at once instead of after ten seconds.
            if (response != null && response.isSuccess()) {
                responseEntity = (TranspondResponseEntity) response.getResponseEntity();
            }
            latch.countDown();
        }
    }
}
