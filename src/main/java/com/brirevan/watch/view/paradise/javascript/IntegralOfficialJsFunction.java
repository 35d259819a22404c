/*
 * Exposes an OfficialBean and an OfficialListener to page JavaScript through @JavascriptInterface
 * methods. Despite its name, getSign returns the OfficialBean, serialised again on every call.
 * Every other method forwards one page action to the listener, so the behaviour lives entirely in
 * the listener implementation.
 */
package com.brirevan.watch.view.paradise.javascript;

import android.webkit.JavascriptInterface;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.service.comproblem.WebService;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.paradise.bean.OfficialBean;

public class IntegralOfficialJsFunction {
    /** JsInterface接口 */
    private WebService.OfficialListener officialListener;
    /** 实体类对象 */
    private OfficialBean officialBean;

    public IntegralOfficialJsFunction(WebService.OfficialListener officialListener,
                                      OfficialBean officialBean) {
        this.officialListener = officialListener;
        this.officialBean = officialBean;
    }

    /**
     * 将OfficialBean对象转换成Json返回给H5
     */
    @JavascriptInterface
    public String getSign() {
        LogUtil.i("Integral ---> officialBean=" + JSONUtil.toJSON(officialBean));
        return JSONUtil.toJSON(officialBean);
    }

    /**
     * finish, backToMain and back are separate listener calls; which screens each one leaves is
     * decided by the listener, not here.
     */
    @JavascriptInterface
    public void finish() {
        officialListener.finish();
    }

    /** 返回到主界面 */
    @JavascriptInterface
    public void backToMain() {
        officialListener.backToMain();
    }

    /** 点击更新 */
    @JavascriptInterface
    public void update() {
        officialListener.update();
    }

    @JavascriptInterface
    public void back() {
        officialListener.back();
    }

    /** 分享 */
    @JavascriptInterface
    public void share(String url) {
        // This is the only method that takes page input, and the url reaches the listener exactly
        // as the page passed it.
        officialListener.share(url);
    }

    /**
     * 关闭对话框
     */
    @JavascriptInterface
    public void closeDialog() {
        officialListener.closeJsDialog();
    }
}
