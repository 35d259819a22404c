/*
 * Handles the "toast" JS bridge call: it checks the payload, parses it into ToastData and shows
 * the message. Null or empty input gives code A400000, and an unparseable payload gives A400001. A
 * toast that is shown gets no callback reply.
 */
package com.brirevan.watch.view.h5.handler.toast;

import android.text.TextUtils;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.h5.handler.JsBridgeHandler;
import com.brirevan.h5.js.JsResponse;
import com.brirevan.widget.phone.toast.ToastUtil;

/**
 * Toast提示的js处理程序
 */
public class ToastHandler extends JsBridgeHandler {
    public static final String NAME = "toast";
    private static final String TAG = "ToastHandler";

    public static ToastHandler getHandler() {
        return new ToastHandler(NAME);
    }

    /**
     * Private, so instances come only from getHandler.
     */
    private ToastHandler(String name) {
        super(name);
    }

    @Override
    public void handler(String jsonData, CallBackFunction function) {
        JsResponse response = new JsResponse();

        if (jsonData==null || TextUtils.isEmpty(jsonData)) {
            response.setCode("A400000");
            response.setDesc("params invalid");
            function.onCallBack(response.toJSON().toString());

            LogUtil.e(TAG, "params invalid");
        } else {
            ToastData toastData = JSONUtil.fromJSON(jsonData, ToastData.class);
            if (null == toastData) {
                response.setCode("A400001");
                response.setDesc("params format error");
                function.onCallBack(response.toJSON().toString());

                LogUtil.e(TAG, "params format error");
            } else {
                // lengthType is passed directly as ToastUtil's second argument, without the
                // short/long mapping that ToastApi applies.
                ToastUtil.toastNormal(toastData.getMsg(), toastData.getLengthType());
            }
        }
    }
}
