/*
 * Serves the JsBridge handler named httpRequest. It validates the page's JSON string, binds it to
 * an H5HttpRequest, sends it through HttpManager and returns the result to the page as a JSON
 * string via CallBackFunction. handler refreshes the context and HttpManager fields before calling
 * handlerHttpRequest, which reads httpClient, so that order must hold. H5HttpResponseFun maps the
 * OkHttp Response to a JsResponse with body and headers on the IO thread. H5HttpSubscribe then
 * delivers it, or a failure, on the main thread.
 */
package com.brirevan.watch.view.h5.handler.http;

import android.content.Context;
import android.text.TextUtils;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.XtcApplication;
import com.brirevan.http.HttpManager;
import com.brirevan.watch.view.h5.handler.H5HttpRequest;
import com.brirevan.watch.view.h5.handler.H5HttpResponse;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.h5.handler.JsBridgeHandler;
import com.brirevan.h5.js.JsResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 用于处理h5的网络请求
 *
 */
public class HttpHandler extends JsBridgeHandler {

    /**
     * Bridge name passed to the JsBridgeHandler constructor by getHandler.
     */
    public static final String NAME = "httpRequest";

    private static final String TAG = "HttpHandler";

    /**
     * Assigned on every handler call rather than in the constructor; handlerHttpRequest depends on
     * it being set first.
     */
    private HttpManager httpClient;

    private Context context;

    /**
     * Returns a new instance on each call; the private constructor makes this the only way to
     * create one.
     */
    public static HttpHandler getHandler() {
        return new HttpHandler(NAME);
    }

    private HttpHandler(String name) {
        super(name);
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        context = XtcApplication.getContext();
        httpClient = HttpManager.getInstance(context);

        JsResponse<H5HttpResponse> jsResponse = new JsResponse<>();

        // Null or empty data is answered at once with A400000 and no request is made.
        if(TextUtils.isEmpty(data)) {
            jsResponse.setCode("A400000");
            jsResponse.setDesc("params invalid");
            function.onCallBack(jsResponse.toJSON().toString());
            return;
        }

        // A string that does not bind to H5HttpRequest yields null and is answered with A400001.
        H5HttpRequest httpRequest = JSONUtil.fromJSON(data, H5HttpRequest.class);
        if(httpRequest == null) {
            jsResponse.setCode("A400001");
            jsResponse.setDesc("params format error");
            function.onCallBack(jsResponse.toJSON().toString());
        } else {
            LogUtil.d(TAG, "httpRequest:" + httpRequest.toJson());
            handlerHttpRequest(httpRequest, function);
        }
    }

    /**
     * 处理h5传递的网络请求
     *
     * @param httpRequest 请求
     * @param function 回调
     */
    private void handlerHttpRequest(H5HttpRequest httpRequest, CallBackFunction function) {
        Observable<Response> observable = null;
        // Type "1" goes to requestH5 and every other value, null included, goes to requestH5Plain.
        if("1".equals(httpRequest.getType())) {
            observable = httpClient.requestH5(httpRequest);
        } else {
            observable = httpClient.requestH5Plain(httpRequest);
        }

        // The request and the blocking body read run on the IO scheduler; the callback to the page
        // runs on the main thread.
        observable.map(new H5HttpResponseFun())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new H5HttpSubscribe(function));
    }

    /**
     * H5 Http 请求结果处理, 请求完成需要处理并回调js的方法
     *
     */
    private class H5HttpSubscribe extends Subscriber<JsResponse<H5HttpResponse>> {

        private CallBackFunction mFunction;
        /**
         * Holds an empty response so onError can fill in code A100000 and the exception message;
         * onNext swaps in the mapped result.
         */
        private JsResponse<H5HttpResponse> mJsResponse;

        H5HttpSubscribe(CallBackFunction function) {
            mFunction = function;
            mJsResponse = new JsResponse<>();
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            mJsResponse.setCode("A100000");
            mJsResponse.setDesc("unknown error:" + e.getMessage());
            mFunction.onCallBack(mJsResponse.toJSON().toString());
        }

        @Override
        public void onNext(JsResponse<H5HttpResponse> h5HttpResponse) {
            mJsResponse = h5HttpResponse;
            mFunction.onCallBack(mJsResponse.toJSON().toString());
        }
    }

    /**
     * H5 Http请求响应数据转换类
     * 将okhttp response 转换为JsResponse的数据结构
     *
     */
    private class H5HttpResponseFun implements Func1<Response, JsResponse<H5HttpResponse>> {

        @Override
        public JsResponse<H5HttpResponse> call(Response response) {
            // With a null response the returned object has no code, description or data.
            JsResponse<H5HttpResponse> JsResponse = new JsResponse<>();
            if(response != null) {
                try {
                    H5HttpResponse httpResponse = new H5HttpResponse();

                    String resBody = response.body().string();
                    httpResponse.setBody(resBody);

                    Map<String, String> headers = new HashMap<>();
                    // header(name) gives the last value of a repeated header, so only one value
                    // per name reaches the map.
                    for(String header: response.headers().names()) {
                        headers.put(header, response.header(header));
                    }
                    httpResponse.setHeader(headers);

                    JsResponse.setCode("A000001");
                    JsResponse.setDesc("success");
                    JsResponse.setData(httpResponse);

                } catch (IOException e) {
                    // Read failures become code A100000 here, so the subscriber sees them through
                    // onNext rather than onError.
                    LogUtil.e(TAG, e);

                    JsResponse.setCode("A100000");
                    JsResponse.setDesc("unknown error:" + e.getMessage());
                }
            }

            return JsResponse;
        }
    }
}
