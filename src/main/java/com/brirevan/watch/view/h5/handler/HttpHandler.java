/*
 * Bridge handler named httpRequest that lets a page make HTTP calls through the app. The JSON data
 * is parsed into H5HttpRequest and sent with the shared HttpClient, with or without credentials
 * depending on its type. H5HttpResponseFun turns each OkHttp Response into a JsResponse that
 * carries an H5HttpResponse, and H5HttpSubscribe hands that JSON back through the bridge callback.
 * Bad input is answered at once with an error code, and read failures or chain errors produce code
 * A100000.
 */
package com.brirevan.watch.view.h5.handler;

import android.content.Context;
import android.text.TextUtils;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.XtcApplication;
import com.brirevan.http.okhttp.HttpClient;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.h5.js.JsResponse;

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
 * 处理H5Http请求处理
 */
public class HttpHandler extends JsBridgeHandler {

    public static final String HTTP_REQUEST_NAME = "httpRequest";
    private static final String TAG = "HttpHandler";

    private Context context;

    private HttpClient httpClient;

    private HttpHandler(String handlerName) {
        super(handlerName);
    }

    public static HttpHandler create(){
        return new HttpHandler(HTTP_REQUEST_NAME);
    }

    @Override
    public void handler(String data, CallBackFunction callBackFunction) {
        // The context and client are fetched again on every call. sendRequest relies on httpClient
        // having been set here first.
        context = XtcApplication.getContext();
        httpClient = HttpClient.getInstance(context);

        JsResponse<H5HttpResponse> response = new JsResponse<>();
        // Empty data gets A400000 and JSON that does not parse gets A400001, so a page can tell
        // missing input from malformed input.
        if (TextUtils.isEmpty(data)){
            response.setCode("A400000");
            response.setMsg("params invalid");
            callBackFunction.onCallBack(response.toJson());
            return;
        }

        H5HttpRequest request = JSONUtil.fromJson(data, H5HttpRequest.class);

        if (request == null){
            response.setCode("A400001");
            response.setMsg("params format error");
            callBackFunction.onCallBack(response.toJson());
            return;
        }

        LogUtil.w(TAG,"httpRequest:"+request.toJson());

        sendRequest(request, callBackFunction);

    }

    /**
     * 发送http请求
     */
    private void sendRequest(H5HttpRequest request, CallBackFunction function){

        Observable observable;
        // Only type 1 takes the credential path. Calling equals on the constant keeps a missing
        // type from throwing.
        if (H5HttpRequest.TYPE_1.equals(request.getType())){
            observable = httpClient.requestWithCredential(request);
        }
        else{
            observable = httpClient.requestNormal(request);
        }

        // The observable is a raw type, so values reach H5HttpResponseFun and H5HttpSubscribe as
        // Object and are cast there.
        observable.r(new H5HttpResponseFun())
                .d(Schedulers.c())
                .a(AndroidSchedulers.mainThread())
                .b(new H5HttpSubscribe(function));
    }

    /**回调H5请求结果*/
    private class H5HttpSubscribe extends Subscriber{

        /**
         * Starts as an empty response that onError fills in; deliverResponse replaces it with the
         * converted response.
         */
        private JsResponse<H5HttpResponse> response;

        private CallBackFunction callback;

        H5HttpSubscribe(CallBackFunction callback){
            this.callback = callback;
            response = new JsResponse<>();
        }

        @Override
        public void onCompleted() {
            //不做处理
        }

        @Override
        public void onError(Throwable throwable) {
            // Any failure in the chain reaches the page as A100000, with the throwable's message
            // appended.
            response.setCode("A100000");
            response.setMsg("unknown error:"+throwable.getMessage());
            callback.onCallBack(response.toJson());
        }

        @Override
        public void onNext(Object o) {
            deliverResponse((JsResponse<H5HttpResponse>) o);
        }

        public void deliverResponse(JsResponse<H5HttpResponse> response) {
            this.response = response;
            callback.onCallBack(this.response.toJson());
        }
    }

    private class H5HttpResponseFun implements Func1{

        @Override
        public Object call(Object o) {
            return toJsResponse((Response) o);
        }

        /**
         * A null Response leaves the returned JsResponse with no code, message or data set.
         */
        public JsResponse<H5HttpResponse> toJsResponse(Response response){
            JsResponse<H5HttpResponse> jsResponse = new JsResponse<>();
            if (response!=null){
                try {
                    H5HttpResponse h5HttpResponse = new H5HttpResponse();
                    // string() reads the whole body at once. An IOException here becomes A100000,
                    // and no data is attached.
                    h5HttpResponse.setBody(response.body().string());
                    Map<String,String> map = new HashMap<>();
                    // Headers are flattened to one entry per name. OkHttp's header(name) returns
                    // only the last value, so a repeated header keeps just one value.
                    for (String key:response.headers().names()){
                        map.put(key,response.header(key));
                    }
                    h5HttpResponse.setHeader(map);

                    jsResponse.setCode("A000001");
                    jsResponse.setMsg("success");
                    jsResponse.setData(h5HttpResponse);
                }catch (IOException e){
                    LogUtil.w(TAG,e);
                    jsResponse.setCode("A100000");
                    jsResponse.setMsg("unknown error:"+e.getMessage());
                }
            }
            return jsResponse;
        }
    }
}
