/*
 * Wraps a BridgeWebView and registers, by name, the native handlers a page can call: database,
 * preferences, memory, HTTP, analytics, toast, app data and performance upload. The constructor
 * performs all default registration, so every page on this bridge gets the same set. Screens add
 * their own handlers afterwards through addCustomHandler, which refuses instances of the database,
 * preferences and memory handler classes.
 */
package com.brirevan.watch.view.h5.js;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.view.h5.handler.JsBridgeHandler;
import com.brirevan.watch.view.h5.handler.aboutus.AppDataHandler;
import com.brirevan.watch.view.h5.handler.bigdata.BigDataHandler;
import com.brirevan.watch.view.h5.handler.db.DatabaseHandler;
import com.brirevan.watch.view.h5.handler.http.HttpHandler;
import com.brirevan.watch.view.h5.handler.memory.MemoryHandler;
import com.brirevan.watch.view.h5.handler.performance.PerformanceHandler;
import com.brirevan.watch.view.h5.handler.preference.PreferencesHandler;
import com.brirevan.watch.view.h5.handler.toast.ToastHandler;

/**
 * Js交互桥梁
 */
public class JsBridge {

    private BridgeWebView mWebView;

    public JsBridge(BridgeWebView webView) {
        // A null view fails here at once, because every registration below dereferences it.
        if (webView == null) {
            throw new RuntimeException("web view can not equal null!!!");
        }
        this.mWebView = webView;
        //初始化JsBridge各种系统Handler
        this.mWebView.registerHandler("dbRequest", DatabaseHandler.getHandler());
        this.mWebView.registerHandler("preference", PreferencesHandler.getHandler());
        this.mWebView.registerHandler("memory", MemoryHandler.getHandler());
        this.mWebView.registerHandler("httpRequest", HttpHandler.getHandler());
        this.mWebView.registerHandler("bigDataRequest", BigDataHandler.getHandler());
        this.mWebView.registerHandler("toast", ToastHandler.getHandler());
        this.mWebView.registerHandler("getAppData", AppDataHandler.getHandler());
        this.mWebView.registerHandler("performanceUpload", PerformanceHandler.getHandler());
    }


    /**
     * 添加自定义Handler
     *
     * @param customHandler
     */
    public void addCustomHandler(JsBridgeHandler customHandler) {
        //系统级Handler禁止重写
        if (customHandler instanceof DatabaseHandler || customHandler instanceof PreferencesHandler
                || customHandler instanceof MemoryHandler) {
            // Only instances of these three classes are rejected; the other default handler
            // classes are not checked.
            LogUtil.w("not add default handler!!!");
            return;
        }
        // Registered under the name the handler reports, so that is the name the page must call.
        mWebView.registerHandler(customHandler.getHandlerName(), customHandler);
    }

}
