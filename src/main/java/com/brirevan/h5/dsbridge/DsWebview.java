/*
 * Wraps WebView with a two-way JavaScript bridge. init() must be called first: it applies fixed
 * settings and installs defaultChromeClient, which reinjects JS_BRIDGE_SCRIPT on progress and
 * title changes and forwards events to any client given to setWebChromeClient. It also registers
 * the _dsbridge object, whose callHandler uses reflection to find a @JavascriptInterface method on
 * the object given to setJavaScriptInterface. Native-to-page calls go through callJSFunction and
 * evaluateScript, which run the script on the main thread. After destroy(), loads are ignored.
 */
package com.brirevan.h5.dsbridge;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.brirevan.component.api.h5.H5Config;
import com.brirevan.h5.R;
import com.brirevan.log.LogUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * @desc : 项目封装的 webview
 */
public class DsWebview extends WebView {
    private static final String TAG = "DsWebview";
    private static final String BRIDGE_OBJECT_NAME = "_dsbridge";
    /**
     * Page-side bridge script. getJsBridge() returns an object: registerHandler stores named page
     * functions, callJS runs the first function with that name and returns its result if truthy,
     * and callHandler calls native code. callHandler stores a function callback as window.dscbN
     * and passes that name as _dscbstub. It sends the JSON text through prompt when window._dswk
     * is set, otherwise through _dsbridge, and returns the result field of the parsed reply.
     */
    public static final String JS_BRIDGE_SCRIPT = String.format("function getJsBridge(){window._dsf=window._dsf||{};return{funcs:[]," +
            "registerHandler:function (name,callback) {var jsMethod = {method:name,func:callback};this.funcs.push(jsMethod);}," +
            "callJS:function (name,params) {for (var i = 0;i < this.funcs.length;i++) { if(this.funcs[i].method === name) {var result = this.funcs[i].func(params);if (result) return result;break;}}}," +
            "callHandler:function(funcName,param,c){\"function\"==typeof param&&(c=param, param={});if(\"function\"==typeof c){window.dscb=window.dscb||0;var d=\"dscb\"+window.dscb++;window[d]=c;param._dscbstub=d;}" +
            "param=JSON.stringify(param||{});var test = window._dswk ? prompt(window._dswk+funcName,param):\"function\"== typeof _dsbridge ? _dsbridge(funcName,param):_dsbridge.callHandler(funcName,param);return JSON.parse(test).result;}}}");
    /**
     * Client supplied through setWebChromeClient; defaultChromeClient forwards to it, or to
     * WebChromeClient's own behavior while it is null.
     */
    WebChromeClient chromeClient;

    /**
     * Created when the view is constructed, so it posts to that thread's looper; evaluateScript
     * uses it for scripts coming from other threads.
     */
    public Handler handler = new Handler();
    /**
     * Set by destroy(); once true, loadUrl and loadDataWithBaseUrl drop their input.
     */
    private boolean destroyed = false;
    /**
     * Target of page calls to _dsbridge.callHandler; until setJavaScriptInterface runs, those
     * calls return an empty string.
     */
    private Object javaScriptInterface;
    private WebViewListener webViewListener;
    private WebChromeClient defaultChromeClient = new WebChromeClient() {
        @Override
        public Bitmap getDefaultVideoPoster() {
            LogUtil.i(TAG, "getDefaultVideoPoster");
            return BitmapFactory.decodeResource(getContext().getResources(), R.drawable.h5_default_video_poster);
        }

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            // 进度改变 注入 jsBridge
            injectJsBridge();
            if (chromeClient != null) {
                chromeClient.onProgressChanged(webView, newProgress);
            } else {
                super.onProgressChanged(webView, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            // 收到标题时重新注入 jsBridge
            injectJsBridge();
            if (chromeClient != null) {
                LogUtil.d(TAG, "webChromeClient.onReceivedTitle title:" + title + ",getUrl():" + DsWebview.this.getUrl());
                chromeClient.onReceivedTitle(webView, title);
            } else {
                super.onReceivedTitle(webView, title);
            }
        }

        @Override
        public void onCloseWindow(WebView webView) {
            if (chromeClient != null) {
                chromeClient.onCloseWindow(webView);
            } else {
                super.onCloseWindow(webView);
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            if (chromeClient != null) {
                chromeClient.onGeolocationPermissionsShowPrompt(origin, callback);
            } else {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        private void injectJsBridge() {
            evaluateScript(JS_BRIDGE_SCRIPT);
        }
    };


    public DsWebview(Context context) {
        super(context);
    }

    public DsWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 默认配置
     */
    @Keep
    public void init() {
        // Must run before the page loads: without it JavaScript stays off, and neither
        // defaultChromeClient nor the _dsbridge object is installed.
        LogUtil.i(TAG, "dsWebview 初始化开始");
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationDatabasePath(getContext().getApplicationContext().getDir("database" ,Context.MODE_PRIVATE).getPath());
        webSettings.setGeolocationEnabled(true);

        int sdkInt = Build.VERSION.SDK_INT;

        // 禁止本地文件相关设置
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // 禁止保存密码
        webSettings.setSavePassword(false);
        // 开启H5 DOM
        webSettings.setDomStorageEnabled(true);

        // Caching is off: app cache is disabled and LOAD_NO_CACHE makes each load bypass the
        // cache.
        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//关闭缓存
        webSettings.setAppCachePath(H5Config.getH5CachePath(getContext()));
        webSettings.setBuiltInZoomControls(false);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // https 页面中只允许加载 http 的图片等被动内容，不加载 http 脚本
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setUseWideViewPort(true);

        // super is called because this class's setWebChromeClient only stores the client;
        // defaultChromeClient is the one installed, and it forwards to the stored client.
        super.setWebChromeClient(defaultChromeClient);
        // Registered as _dsbridge, so the injected script's _dsbridge.callHandler(name, json)
        // reaches callHandler below with the handler name and the JSON text of its parameters.
        super.addJavascriptInterface(new Object() {
            @JavascriptInterface
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Keep
            public String callHandler(String method, String arg) {
                JSONObject jsonObject = new JSONObject();
                String returnValue = "";
                if (javaScriptInterface == null) {
                    LogUtil.e(TAG, "JsBridge()方法调用，未设置JavaScriptInterface 对象，必须先调用setJavascriptInterface()");
                    return returnValue;
                }

                Class cls = javaScriptInterface.getClass();
                Method m = null;
                try {
                    String callback = "";
                    JSONObject jsonArg = null;
                    JSONArray jsonArray = null;
                    JSONTokener jsonParser = new JSONTokener(arg);
                    Object parsedArg = jsonParser.nextValue();
                    boolean asyn = false;

                    // An object argument carrying _dscbstub, an array, or any other value picks an
                    // async method that takes that type plus a CompletionHandler;
                    // getDeclaredMethod sees only methods declared on the interface object's own
                    // class. A missing _dscbstub throws JSONException, and a missing async method
                    // makes the lookup throw. Both cases fall back to a one-argument JSONObject
                    // method, with asyn left false.
                    try {
                        if (parsedArg instanceof JSONObject) {
                            jsonArg = (JSONObject) parsedArg;
                            callback = jsonArg.getString("_dscbstub");
                            // The stub name is removed so the handler sees only the page's own
                            // parameters; {"a":1,"_dscbstub":"dscb0"} arrives as {"a":1}.
                            jsonArg.remove("_dscbstub");

                            m = cls.getDeclaredMethod(method, new Class[]{JSONObject.class, CompletionHandler.class});
                            asyn = true;
                        } else if (parsedArg instanceof JSONArray) {
                            jsonArray = (JSONArray) parsedArg;

                            m = cls.getDeclaredMethod(method, new Class[]{JSONArray.class, CompletionHandler.class});
                            asyn = true;
                        } else {
                            m = cls.getDeclaredMethod(method, new Class[]{String.class, CompletionHandler.class});
                            asyn = true;
                        }
                    } catch (JSONException e) {
                        // 没有回调时使用同步方法
                        m = cls.getDeclaredMethod(method, new Class[]{JSONObject.class});
                    } catch (Exception e) {
                        // 没有异步方法时退回同步方法
                        m = cls.getDeclaredMethod(method, new Class[]{JSONObject.class});
                    }

                    if (m == null) {
                        LogUtil.e(TAG, "方法：" + method + " 没有实现方法");
                        return returnValue;
                    }

                    // Only methods carrying @JavascriptInterface may be called, even though the
                    // lookup is done by reflection rather than by the WebView.
                    JavascriptInterface annotation = m.getAnnotation(JavascriptInterface.class);
                    if (annotation == null) {
                        LogUtil.e(TAG, "Method:" + method + "没有调用，在JSAPI类中没有使用JavascriptInterface注解");
                        return returnValue;
                    }

                    m.setAccessible(true);
                    Object ret;
                    // Async methods reply later through the CompletionHandler, so their return
                    // value is not put in the reply; sync methods return theirs as the result
                    // field.
                    if (asyn) {
                        final String finalCallback = callback;
                        ret = m.invoke(javaScriptInterface, parsedArg, new CompletionHandler() {
                            @Override
                            public void complete(JSONObject retValue) {
                                sendResult(retValue, true);
                            }

                            @Override
                            public void complete(String retValue) {
                                sendResult(retValue, true);
                            }

                            private void sendResult(Object value, boolean complete) {
                                String call = "";
                                try {
                                    // URLEncoder writes a space as +, which decodeURIComponent
                                    // leaves unchanged, so + is turned into %20. {"a":"b c"}
                                    // becomes %7B%22a%22%3A%22b%20c%22%7D and is parsed back into
                                    // the same object in the page.
                                    String exec = String.format("JSON.parse(decodeURIComponent(\"%s\"))",
                                            URLEncoder.encode(value.toString(), "UTF-8").replaceAll("\\+", "%20"));
                                    String script = String.format("%s(%s);", finalCallback, exec);
                                    // Both complete overloads pass true, so after calling
                                    // dscb0(...) the script deletes window.dscb0, and each
                                    // callback fires once.
                                    script = complete ? script + "delete window." + finalCallback : call;
                                    evaluateScript(script);
                                } catch (UnsupportedEncodingException e) {
                                    LogUtil.e(TAG, "complete(): " + e.getMessage());
                                }
                            }
                        });

                    } else {
                        ret = m.invoke(javaScriptInterface, parsedArg);
                        jsonObject.put("result", ret);
                    }

                    // JSONObject.put with a null value removes the key, so async calls and sync
                    // calls returning null both reply with {}.
                    if (ret == null) {
                        jsonObject.put("result", null);
                    }

                    // The page script parses this text and returns its result field from
                    // callHandler.
                    return jsonObject.toString();

                } catch (Exception e) {
                    // Any failure, such as a lookup or invoke error or an argument that is not
                    // valid JSON, is logged and answered with an empty string.
                    LogUtil.e(TAG, "callHandler:中函数名或参数错误,描述是：", e);
                }
                return returnValue;
            }
        }, BRIDGE_OBJECT_NAME);
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // Only stores the client, and the WebView keeps defaultChromeClient so bridge injection
        // still runs; a client set before init is used once init installs the default.
        this.chromeClient = client;
    }

    @Override
    public void destroy() {
        LogUtil.i(TAG, "DsWebview destroy");
        // Setting the flag before super.destroy() turns any later loadUrl or loadDataWithBaseUrl
        // into a no-op.
        destroyed = true;
        super.destroy();
    }

    public void loadDataWithBaseUrl(String baseUrl, String html) {
        LogUtil.i(TAG, "loadDataWithBaseURL url：" + baseUrl);
        if (baseUrl == null || destroyed) {
            LogUtil.e(TAG, "url is null");
            return;
        }

        LogUtil.d(TAG, "DsWebview loadDataWithBaseURL:" + html);
        // The html is loaded as UTF-8 text/html with baseUrl as its origin and no history url.
        super.loadDataWithBaseURL(baseUrl, html, "text/html", "utf-8", null);
    }

    @Override
    public void loadUrl(final String url) {
        if (url == null || destroyed) {
            LogUtil.e(TAG, "url is null");
            return;
        }

        // post defers the load to the UI thread's queue, so the page loads later rather than at
        // once, whichever thread calls; the empty-string check happens only when the runnable
        // runs.
        post(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG, "DsWebview loadUrl:" + url);
                if (!TextUtils.isEmpty(url)) {
                    DsWebview.super.loadUrl(url);
                } else {
                    LogUtil.e("url is null or empty");
                }
            }
        });
    }

    @Override
    public void loadUrl(final String url, final Map<String, String> additionalHttpHeaders) {
        if (url == null || destroyed) {
            LogUtil.e("url is null");
            return;
        }

        // Same deferral as loadUrl(String), with the headers kept for the posted load.
        post(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG, "DsWebview loadUrl:" + url);
                if (!TextUtils.isEmpty(url)) {
                    DsWebview.super.loadUrl(url, additionalHttpHeaders);
                } else {
                    LogUtil.e("url is null or empty");
                }
            }
        });
    }

    /**
     * Loads the url with the given query parameters (a "k=v&k2=v2" text) appended.
     */
    public void loadUrlWithParams(String url, String params) {
        // A null url or empty params goes straight to loadUrl, which drops a null url.
        if (url == null || TextUtils.isEmpty(params)) {
            loadUrl(url);
            return;
        }
        // The separator depends on an existing query: page.html?a=1 plus b=2 gives
        // page.html?a=1&b=2, while page.html plus b=2 gives page.html?b=2.
        loadUrl(url + (url.contains("?") ? "&" : "?") + params);
    }

    public void setJavaScriptInterface(Object object) {
        this.javaScriptInterface = object;
    }

    public void setWebViewListener(WebViewListener listener) {
        webViewListener = listener;
    }

    private void runScript(final String script) {
        // On API 19 and up the script runs through evaluateJavascript, and its returned value is
        // only logged; older versions load it as a javascript: url through the posted loadUrl.
        if (Build.VERSION.SDK_INT >= 19) {
            evaluateJavascript(script, new ValueCallback() {
                @Override
                public void onReceiveValue(Object o) {
                    onScriptResult((String) o);
                }

                public void onScriptResult(String s) {
                    LogUtil.d(TAG, "evaluateJavascript onReceiveValue:" + s);
                }
            });
        } else {
            LogUtil.d(TAG, "_evaluateJavascript loadUrl");
            loadUrl("javascript:" + script);
        }
    }

    public void evaluateScript(final String script) {
        // Scripts from the main thread run at once; scripts from other threads are posted to
        // handler, so WebView calls stay on its thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            LogUtil.d(TAG, "Looper.getMainLooper()");
            runScript(script);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    runScript(script);
                }
            });
        }
    }

    /**
     * Calls the page's handler registered under that name with the arguments (the native side of
     * the bridge's callHandler), through the same page bridge as callJSFunction.
     */
    public void callHandler(String handlerName, JSONObject args) {
        callJSFunction(handlerName, args);
    }

    /**
     * webView调用js的方法：
     * //MethodName 约定的方法名
     * //parameter 传入参数类型是jsonObject
     *
     * @param MethodName
     * @param parameter
     */
    public void callJSFunction(String MethodName, JSONObject parameter) {
        LogUtil.i(TAG, "callJSFunction调用");
        LogUtil.i(TAG, "传递的参数是：" + (parameter == null ? "" : parameter.toString()));
        // Calls callJS only when window.WebViewJavascriptBridge exists, so a page without it
        // ignores the call. The parameter is inserted as its JSON text, and a null parameter
        // becomes the literal null; getInfo with {"a":1} gives
        // window.WebViewJavascriptBridge.callJS("getInfo",{"a":1}).
        String script = String.format("if(window." + "WebViewJavascriptBridge" + "){window." + "WebViewJavascriptBridge" + ".callJS(\"%s\",%s)}", MethodName, parameter);
        LogUtil.i(TAG, "callJSFunction: script的值是：" + script);
        evaluateScript(script);
    }
}
