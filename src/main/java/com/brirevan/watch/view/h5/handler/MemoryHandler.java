/*
 * Bridge handler named memory. A page sends a JSON array of key strings, MemoryProvider resolves
 * them, and the list of key and value pairs goes back through the bridge callback as a success
 * JsResponse.
 */
package com.brirevan.watch.view.h5.handler;

import android.text.TextUtils;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.h5.js.JsResponse;

import java.util.List;

import rx.Subscriber;

/**
 * 访问Memory信息
 */

public class MemoryHandler extends JsBridgeHandler {

    public static final String MEMORY_NAME = "memory";

    private MemoryHandler(String handlerName) {
        super(handlerName);
    }

    public static MemoryHandler create(){
        return new MemoryHandler(MEMORY_NAME);
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        JsResponse<List<MemoryData>> response = new JsResponse<>();
        // Empty data answers A400000. An array that does not parse, or that has no keys, answers
        // A400001.
        if (TextUtils.isEmpty(data)){
            response.setCode("A400000");
            response.setMsg("params invalid");
            function.onCallBack(response.toJson());
            return;
        }

        // Keys are passed on exactly as given, so a repeated key produces a repeated entry in the
        // result.
        List<String> keys = JSONUtil.fromJson(data,List.class,String.class);

        if (keys == null || keys.size()==0){
            response.setCode("A400001");
            response.setMsg("params format error");
            function.onCallBack(response.toJson());
            return;
        }

        queryMemory(function,keys);
    }

    private void queryMemory(final CallBackFunction function,List<String> keys) {
        MemoryProvider.getInstance().query(keys, new Subscriber<List<MemoryData>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e(e);
            }

            @Override
            public void onNext(List<MemoryData> result) {
                deliverResult(result);
            }

            private void deliverResult(List<MemoryData> result) {
                // Entries for unknown keys are still part of the data, each with a null value.
                JsResponse<List<MemoryData>> response = new JsResponse<>();
                response.setCode("A000001");
                response.setMsg("success");
                response.setData(result);
                function.onCallBack(response.toJson());
            }

        });
    }
}
