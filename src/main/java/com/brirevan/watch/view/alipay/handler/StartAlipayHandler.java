/*
 * Handles the "startAlipay" bridge call: the JSON payload is parsed into StartAlipayBean and its
 * start URL is launched as an activity through the stored context. Invalid input takes one of two
 * error paths. Each path answers the callback with a JsResponse code and description, logs the
 * error and shows the same failure toast. The success path starts the activity but never calls the
 * callback. setContext must be called before a valid call arrives.
 */
package com.brirevan.watch.view.alipay.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.h5.bean.StartAlipayBean;
import com.brirevan.watch.view.h5.handler.JsBridgeHandler;
import com.brirevan.h5.js.JsResponse;
import com.brirevan.widget.phone.toast.ToastUtil;

/**
 * StartAlipayHandler
 * 开启支付宝支持类
 */
public class StartAlipayHandler extends JsBridgeHandler {
    public static final String NAME = "startAlipay";
    private Context context;

    public static StartAlipayHandler getHandler() {
        return new StartAlipayHandler(NAME);
    }



    public StartAlipayHandler(String name) {
        super(name);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        JsResponse<String> response = new JsResponse<>();
        // Code A400000 covers a null or empty payload, before any parsing is tried.
        if (data != null && !TextUtils.isEmpty(data)) {
            StartAlipayBean startAlipayBean = JSONUtil.fromJSON(data, StartAlipayBean.class);
            // Code A400001 covers a payload that JSONUtil cannot map to the bean, or one whose
            // start URL is empty.
            if (startAlipayBean != null && !TextUtils.isEmpty(startAlipayBean.getStartUrl())) {
                startAlipay(startAlipayBean);
            } else {
                response.setCode("A400001");
                response.setDesc("params format error");
                function.onCallBack(response.toJSON().toString());
                LogUtil.e("params format error");
                ToastUtil.toastNormal(R.string.failure_open_alipay, 0);
            }
        } else {
            response.setCode("A400000");
            response.setDesc("params invalid");
            function.onCallBack(response.toJSON().toString());
            LogUtil.e("params invalid");
            ToastUtil.toastNormal(R.string.failure_open_alipay, 0);
        }
    }

    private void startAlipay(StartAlipayBean startAlipayBean) {
        LogUtil.d("startAlipay startAlipayBean = " + startAlipayBean);
        // The intent carries only a data URI and no action, so the system must resolve it from the
        // URI alone; if no activity matches, startActivity throws ActivityNotFoundException and
        // nothing is sent back to the page.
        Intent intent = new Intent();
        intent.setData(Uri.parse(startAlipayBean.getStartUrl()));
        context.startActivity(intent);
    }
}
