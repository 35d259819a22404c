/*
 * JavaScript interface object for an H5 page. The two constructors fill different fields, so an
 * instance built from an H5Entity serves getData, and one built from a WebJsListener serves
 * closeDialog and sendSucceed.
 */
package com.brirevan.watch.view.comproblem.javascript;

import android.webkit.JavascriptInterface;

import com.brirevan.watch.service.comproblem.WebService;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.comproblem.bean.H5Entity;

/**
 * Js传递数据
 *
 */
public class WebJsFunction {

    private H5Entity entity;

    private WebService.WebJsListener webJsListener;

    public WebJsFunction(H5Entity data) {
        entity = data;
    }

    public WebJsFunction(WebService.WebJsListener webJsListener) {
        this.webJsListener = webJsListener;
    }

    /**
     * Returns the entity as JSON; the entity is never set when the instance was built with the
     * listener constructor.
     */
    @JavascriptInterface
    public String getData() {
        return JSONUtil.toJSON(entity);
    }

    @JavascriptInterface
    public boolean closeDialog() {
        webJsListener.closeJsDialog();
        return true;
    }

    @JavascriptInterface
    public void sendSucceed() {
        // A successful send on the page sends the listener back to the main screen.
        webJsListener.backToMain();
    }
}
