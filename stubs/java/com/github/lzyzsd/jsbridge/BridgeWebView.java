/*
 * Stand-in for JsBridge's WebView, com.github.lzyzsd.jsbridge.BridgeWebView (registerHandler(name, handler) registers a handler, callHandler(name, data, callback) calls the page): messages between the page and Java are JSON objects {handlerName, data, callbackId} or {responseId, responseData}. The page sends them through a yy:// URL (see BridgeWebViewClient); Java sends them by evaluating WebViewJavascriptBridge._handleMessageFromNative(...) in the page.
 */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    static final String SCHEME = "yy://";

    private final Map<String, BridgeHandler> handlers = new HashMap<String, BridgeHandler>();
    private final Map<String, CallBackFunction> callbacks = new HashMap<String, CallBackFunction>();
    private long nextCallbackId;

    public BridgeWebView(Context context) {
        super(context);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Registers the handler that the page reaches by name. */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /** Calls the page's handler with the data; its answer goes to the callback. */
    public void callHandler(String handlerName, String data, CallBackFunction callback) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (callback != null) {
                String id = "java_cb_" + (++nextCallbackId);
                callbacks.put(id, callback);
                message.put("callbackId", id);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        send(message);
    }

    private void send(JSONObject message) {
        String json = JSONObject.quote(message.toString());
        loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromNative(" + json + ");");
    }

    /** A message from the page: an answer to a call of ours, or a call of a registered handler. */
    void onMessageFromPage(String json) {
        final JSONObject message;
        try {
            message = new JSONObject(json);
        } catch (JSONException e) {
            return;
        }
        String responseId = message.optString("responseId", null);
        if (responseId != null) {
            CallBackFunction callback = callbacks.remove(responseId);
            if (callback != null) {
                callback.onCallBack(message.optString("responseData", null));
            }
            return;
        }
        final String callbackId = message.optString("callbackId", null);
        BridgeHandler handler = handlers.get(message.optString("handlerName"));
        if (handler == null) {
            return;
        }
        handler.handler(message.optString("data", null), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                if (callbackId == null) {
                    return;
                }
                JSONObject response = new JSONObject();
                try {
                    response.put("responseId", callbackId);
                    response.put("responseData", data);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                send(response);
            }
        });
    }
}
