/*
 * Bridges an H5 page's HTTP request into native networking and answers through the dsbridge
 * CompletionHandler. handleHttpRequest binds the incoming JSONObject to an H5HttpRequest and
 * rejects input that does not bind at once. handlerH5HttpRequest picks the inner or outer
 * HttpClient call. H5HttpResponseFun turns the OkHttp Response into a JsResponse carrying body and
 * headers, and H5HttpSubscriber completes the handler with its JSON. The request and the body read
 * run on the IO scheduler and completion happens on the main thread, so the handler is completed
 * either synchronously on bad input or later by the subscriber.
 */
package com.brirevan.watch.view.h5.handler.http;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.XtcApplication;
import com.brirevan.http.okhttp.HttpClient;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.h5.dsbridge.CompletionHandler;
import com.brirevan.watch.view.h5.js.JsResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HttpApi {

    private static final String TAG = "HttpApi";

    private Context context;

    private HttpClient httpClient;

    /**
     * Takes the application context and the HttpClient instance once, so every request made
     * through this object shares the same client.
     */
    public HttpApi() {
        context = XtcApplication.getContext();
        httpClient = HttpClient.getInstance(context);
    }

    @JavascriptInterface
    public void handleHttpRequest(JSONObject params, CompletionHandler handler) {
        LogUtil.i(TAG, "传递过来的数据是："+params);
        JsResponse<H5HttpResponse> jsResponse = new JsResponse<>();

        // Round-trips params through a JSON string so JSONUtil can bind it to H5HttpRequest; a
        // null result means binding failed and is answered straight away with code A400001 without
        // any request.
        H5HttpRequest httpRequest = JSONUtil.fromJSON(JSONUtil.toJSON(params), H5HttpRequest.class);
        LogUtil.i(TAG, "换换为json串为："+JSONUtil.toJSON(params)+"转换出来的H5httpRequest对象为："+httpRequest);

        if(httpRequest == null) {
            jsResponse.setCode("A400001");
            jsResponse.setDesc("params format error");
            handler.complete(jsResponse.toJSON());
        } else {
            LogUtil.i(TAG, "httpRequest: " + httpRequest.toJSON());
            handlerH5HttpRequest(httpRequest, handler);
        }
    }

    /**
     * 处理h5传递的网络请求
     *
     * @param httpRequest 请求
     * @param handler 回调
     */
    private void handlerH5HttpRequest(H5HttpRequest httpRequest, CompletionHandler handler) {
        Observable<Response> observable = null;
        // Type "1" selects the inner request; any other value, including a null type, falls to the
        // outer request because the literal is the receiver of equals.
        if("1".equals(httpRequest.getType())) {
            observable = httpClient.doInnerRequestAsync(httpRequest);
        } else {
            observable = httpClient.doOuterRequestAsync(httpRequest);
        }

        // map runs with the request on the IO thread because reading the body blocks; observeOn
        // makes the subscriber complete the JS handler on the main thread.
        observable.map(new H5HttpResponseFun())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new H5HttpSubscriber(handler));
    }

    /**
     * H5 Http 请求结果处理, 请求完成需要处理并回调js的方法
     *
     */
    private class H5HttpSubscriber extends Subscriber<JsResponse<H5HttpResponse>> {

        private CompletionHandler mCompletionHandler;
        /**
         * Starts as an empty response that onError fills in; onNext replaces it with the mapped
         * result.
         */
        private JsResponse<H5HttpResponse> mJsResponse;

        H5HttpSubscriber(CompletionHandler handler) {
            mCompletionHandler = handler;
            mJsResponse = new JsResponse<>();
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            // Any failure in the request itself ends here and is reported with code A100000 plus
            // the exception message.
            mJsResponse.setCode("A100000");
            mJsResponse.setDesc("unknown error:" + e.getMessage());
            mCompletionHandler.complete(mJsResponse.toJSON());
        }

        @Override
        public void onNext(JsResponse<H5HttpResponse> h5HttpResponse) {
            mJsResponse = h5HttpResponse;
            mCompletionHandler.complete(mJsResponse.toJSON());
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
            // A null response returns this object with no code, description or data set.
            JsResponse<H5HttpResponse> JsResponse = new JsResponse<>();
            if(response != null) {
                try {
                    H5HttpResponse httpResponse = new H5HttpResponse();

                    // Reading the body as a string consumes it, so it can be read only once per
                    // response.
                    String resBody = response.body().string();
                    httpResponse.setBody(resBody);

                    Map<String, String> headers = new HashMap<>();
                    // OkHttp's header(name) returns the last value, so a header sent several times
                    // keeps only one value in the map.
                    for(String header: response.headers().names()) {
                        headers.put(header, response.header(header));
                    }
                    httpResponse.setHeader(headers);

                    JsResponse.setCode("A000001");
                    JsResponse.setDesc("success");
                    JsResponse.setData(httpResponse);

                } catch (IOException e) {
                    // An IOException while reading becomes code A100000 here and reaches the
                    // subscriber through onNext, not onError.
                    LogUtil.e(TAG, e);

                    JsResponse.setCode("A100000");
                    JsResponse.setDesc("unknown error:" + e.getMessage());
                }
            }

            return JsResponse;
        }
    }
}
