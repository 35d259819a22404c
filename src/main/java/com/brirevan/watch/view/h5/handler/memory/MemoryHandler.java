/*
 * Answers the JsBridge handler named memory. The page sends a JSON array of key names and gets
 * back, as a JSON string, a JsResponse whose data is the list of MemoryData that MemoryProvider
 * resolves for those keys. Input checks reply synchronously. The lookup runs on the IO thread and
 * the reply arrives on the main thread.
 */
package com.brirevan.watch.view.h5.handler.memory;

import android.text.TextUtils;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.h5.handler.JsBridgeHandler;
import com.brirevan.h5.js.JsResponse;
import com.brirevan.watch.view.h5.handler.MemoryData;

import java.util.List;

import rx.Subscriber;

/**
 * 该类用于处理h5的内存数据
 *
 */
public class MemoryHandler extends JsBridgeHandler {

    public static final String NAME = "memory";

    public static MemoryHandler getHandler() {
        return new MemoryHandler(NAME);
    }

    private MemoryHandler(String name) {
        super(name);
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        JsResponse<String> jsResponse = new JsResponse<>();
        // Null or empty data is rejected with A400000 before any parsing.
        if(TextUtils.isEmpty(data)) {
            jsResponse.setCode("A400000");
            jsResponse.setDesc("params invalid");
            function.onCallBack(jsResponse.toJSON().toString());
            return;
        }

        // An array that fails to parse or is empty is rejected with A400001 before any lookup;
        // duplicate keys pass through and are resolved separately.
        List<String> keys = (List<String>) JSONUtil.toCollection(data, List.class, String.class);
        if(keys == null || keys.size() == 0) {
            jsResponse.setCode("A400001");
            jsResponse.setDesc("params format error");
            function.onCallBack(jsResponse.toJSON().toString());
        } else {
            readMemoryData(function, keys);
        }

    }

    /**
     * 读取h5请求的内存数据并回调js
     *
     * @param function js回调方法
     * @param keys key
     */
    private void readMemoryData(CallBackFunction function, List<String> keys) {
        // The anonymous Subscriber is the reply path: onNext sends the list with code A000001,
        // while onError only logs, so on a failed lookup the page gets no callback.
        MemoryProvider.getProvider().getMemoryData(keys, new Subscriber<List<MemoryData>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e(e);
            }

            @Override
            public void onNext(List<MemoryData> memoryDataList) {
                JsResponse<List<MemoryData>> jsResponse = new JsResponse<>();
                jsResponse.setCode("A000001");
                jsResponse.setDesc("success");
                // Keys the provider does not recognise still appear in this list, with no value
                // set.
                jsResponse.setData(memoryDataList);

                function.onCallBack(jsResponse.toJSON().toString());
            }
        });
    }
}
