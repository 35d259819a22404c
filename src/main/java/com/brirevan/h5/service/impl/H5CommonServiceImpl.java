/*
 * Forwards a web page's HTTP request through HttpManager and hands the result back to an
 * ICommonH5HttpServiceListener as an H5HttpResponse on the main thread. It also offers thin
 * wrappers that sign request parameters and decrypt responses through H5EncryptHttpHelper. The
 * request type picks the transport. On an io thread the body is read once, parsed into H5BaseData
 * and its fields copied onto the response together with the headers. Failures are also delivered
 * through the listener's onNext, with code A100000, so callers only ever handle one callback
 * method.
 */
package com.brirevan.h5.service.impl;

import android.content.Context;

import com.brirevan.component.core.Router;
import com.brirevan.h5.H5EncryptHttpHelper;
import com.brirevan.h5.bean.H5BaseData;
import com.brirevan.watch.view.h5.handler.H5HttpResponse;
import com.brirevan.h5.service.H5CommonService;
import com.brirevan.h5.service.ICommonH5HttpServiceListener;
import com.brirevan.http.HttpManager;
import com.brirevan.watch.view.h5.handler.H5HttpRequest;
import com.brirevan.http.okhttp.HttpUrl;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class H5CommonServiceImpl implements H5CommonService {
    private static final String TAG = "H5CommonServiceImpl";

    @Override
    public void dealH5HttpRequest(Context applicationContext, H5HttpRequest h5HttpRequest, final ICommonH5HttpServiceListener h5HttpServiceListener) {
        HttpManager httpManager = HttpManager.getInstance(applicationContext);
        LogUtil.d(TAG, "dealH5HttpRequest h5HttpRequest" + h5HttpRequest);
        LogUtil.d(TAG, "dealH5HttpRequest type" + h5HttpRequest.getType());
        Observable<Response> response;
        // Only the exact string "1" selects requestH5; any other type, including null, goes
        // through requestH5Plain.
        if ("1".equals(h5HttpRequest.getType())) {
            response = httpManager.requestH5(h5HttpRequest);
        } else {
            response = httpManager.requestH5Plain(h5HttpRequest);
        }
        response.map(new Func1<Response, H5HttpResponse>() {
            @Override
            public H5HttpResponse call(Response response) {
                LogUtil.d(TAG, "dealH5HttpRequest response:" + response);
                H5HttpResponse jsResponse = new H5HttpResponse();
                // A null Response yields an empty H5HttpResponse with no code set, and it still
                // reaches the listener.
                if (response != null) {
                    try {
                        // The body is read into bodyString once and reused for both parsing and
                        // setBody, because an OkHttp body can only be consumed once.
                        String bodyString = response.body().string();
                        H5BaseData h5BaseData = JSONUtil.fromJSON(bodyString, H5BaseData.class);
                        LogUtil.d(TAG, "h5BaseData:" + h5BaseData);
                        Map<String, String> headerMap = new HashMap<>();
                        // For a header that occurs several times, response.header(name) returns
                        // only the last value, so only that value lands in the map.
                        for (String name : response.headers().names()) {
                            headerMap.put(name, response.header(name));
                        }
                        jsResponse.setHeader(headerMap);
                        if (h5BaseData != null) {
                            jsResponse.setBody(bodyString);
                            jsResponse.setData(h5BaseData.getData());
                            jsResponse.setDesc(h5BaseData.getDesc());
                            jsResponse.setCode(h5BaseData.getCode());
                            jsResponse.setPage(h5BaseData.getPage());
                            jsResponse.setHttpStatusCode(h5BaseData.getHttpStatusCode());
                            jsResponse.setUrl(h5BaseData.getUrl());
                            jsResponse.setSuccess(h5BaseData.getSuccess());
                        } else {
                            jsResponse.setCode("000001");
                            jsResponse.setDesc("success");
                        }
                    } catch (IOException e) {
                        LogUtil.e(TAG, "错误是：" + e);
                        jsResponse.setCode("A100000");
                        jsResponse.setDesc("unknown error:" + e.getMessage());
                    }
                }
                return jsResponse;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<H5HttpResponse>() {
                    // Starts as an empty response so that onError has an object to fill even when
                    // no onNext came first.
                    H5HttpResponse jsResponse = new H5HttpResponse();

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "dealH5HttpRequest e " + e);
                        // Errors raised anywhere upstream, including unchecked ones from the map
                        // function, are turned into an A100000 response and passed to the
                        // listener's onNext instead of a separate error callback.
                        jsResponse.setCode("A100000");
                        jsResponse.setDesc("unknown error:" + e.getMessage());
                        LogUtil.e(TAG, "dealH5HttpRequest jsResponse-onError" + jsResponse);
                        h5HttpServiceListener.onNext(jsResponse);
                    }

                    @Override
                    public void onNext(H5HttpResponse h5HttpResponse) {
                        jsResponse = h5HttpResponse;
                        LogUtil.d(TAG, "dealH5HttpRequest onNext:" + jsResponse);
                        h5HttpServiceListener.onNext(jsResponse);
                    }
                });
    }

    @Override
    public Map<String, Object> signParams(Context context, HttpUrl url, String accountId) {
        // Each call builds a fresh H5EncryptHttpHelper from the router's application context; the
        // context argument passed in is not used.
        H5EncryptHttpHelper h5EncryptHttpHelper = new H5EncryptHttpHelper(Router.getApplicationContext());
        return h5EncryptHttpHelper.buildRequestMap(url, accountId);
    }

    @Override
    public String decryptParams(Context context, String params, Map<String, String> headers) {
        H5EncryptHttpHelper h5EncryptHttpHelper = new H5EncryptHttpHelper(Router.getApplicationContext());
        String result = h5EncryptHttpHelper.decryptResponse(params, headers);
        LogUtil.d(TAG, "decryptParams result:" + result);
        return result;
    }
}
