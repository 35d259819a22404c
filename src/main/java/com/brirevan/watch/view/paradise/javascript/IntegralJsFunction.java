/*
 * Bridges a SignBean and a WebJsListener to page JavaScript in the same way as
 * IntegralDrawJsFunction, but without share. getSign returns the held bean as JSON rebuilt on each
 * call, and closeDialog and startActivity forward to the listener with no arguments.
 */
package com.brirevan.watch.view.paradise.javascript;

import android.webkit.JavascriptInterface;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.service.comproblem.WebService;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.paradise.bean.SignBean;

public class IntegralJsFunction {
    /**
     * Must be non-null, because closeDialog and startActivity dereference it without a check.
     */
    private WebService.WebJsListener integralJsListener;
    private SignBean signBean;

    public IntegralJsFunction(WebService.WebJsListener integralJsListener, SignBean signBean) {
        this.integralJsListener = integralJsListener;
        this.signBean = signBean;
    }

    /**
     * 将SignBean转换成Json字符串返回给H5
     *
     * @return json 用于返回给网页端的参数
     */
    @JavascriptInterface
    public String getSign() {
        String json = JSONUtil.toJSON(signBean);
        LogUtil.i("Integral ---> json = " + json);
        return JSONUtil.toJSON(signBean);
    }

    /** 关闭对话框 */
    @JavascriptInterface
    public void closeDialog() {
        integralJsListener.closeJsDialog();
    }

    @JavascriptInterface
    public void startActivity() {
        integralJsListener.startActivity();
    }
}
