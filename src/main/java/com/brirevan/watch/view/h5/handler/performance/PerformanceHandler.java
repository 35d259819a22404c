/*
 * Handles the "performanceUpload" JS bridge call by forwarding any non-empty payload, unparsed, to
 * NewBaseH5EventManager.sendContent under the key "performance_data". A null or empty payload is
 * answered with code A400000. A forwarded payload gets no callback reply.
 */
package com.brirevan.watch.view.h5.handler.performance;

import android.text.TextUtils;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.brirevan.log.LogUtil;
import com.brirevan.h5.event.NewBaseH5EventManager;
import com.brirevan.watch.view.h5.handler.JsBridgeHandler;
import com.brirevan.h5.js.JsResponse;

/**
 * 性能数据上报的js处理程序
 */
public class PerformanceHandler extends JsBridgeHandler{
    public static final String NAME = "performanceUpload";
    private static final String TAG = "PerformanceHandler";

    public static PerformanceHandler getHandler() {
        return new PerformanceHandler(NAME);
    }

    public PerformanceHandler(String name) {
        super(name);
    }

    @Override
    public void handler(String jsonData, CallBackFunction function) {

        LogUtil.i(TAG, "打开页面拿到的数据是：" + jsonData);

        JsResponse response = new JsResponse();
        if (jsonData==null || TextUtils.isEmpty(jsonData)) {
            response.setCode("A400000");
            response.setDesc("params invalid");
            function.onCallBack(response.toJSON().toString());

            LogUtil.e(TAG, "params invalid");
        } else {
            // The raw JSON string is sent as it is, so its format is up to the page and the event
            // receiver.
            NewBaseH5EventManager.sendContent("performance_data", jsonData);
        }
    }
}
