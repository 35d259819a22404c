package com.brirevan.watch.util;

import com.brirevan.common.util.NetworkUtil;

import android.content.Context;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.SyncHttpClient;
import com.brirevan.watch.XtcApplication;

import java.util.Map;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.message.BasicHeader;
import com.loopj.android.http.TextHttpResponseHandler;

/**
 * <p>
 * 网络请求工具类
 * </p>
 */
public class HttpUtil {

    /**
     * Default timeout in milliseconds. Only requests with exactly this value share asyncClient.
     */
    private static int timeout = 10000;
    /**
     * Shared client for requests with the default timeout. The per-call setter changes its state,
     * so every use is inside synchronized(asyncClient).
     */
    private static AsyncHttpClient asyncClient = new AsyncHttpClient();


    public static int getTimeout() {
        return timeout;
    }

    /**
     * 网络请求结果回调
     */
    public interface HttpResultListener {
        /**
         * 成功回调
         *
         * @param statusCode 状态码
         * @param headers    header信息
         * @param result     返回的请求信息
         */
        void onSuccess(int statusCode, Header[] headers, String result);

        /**
         * 失败回调
         *
         * @param statusCode 返回的错误状态码
         * @param s          返回的错误信息
         * @param throwable  返回的错误信息
         */
        void onFailure(int statusCode, String s, Throwable throwable);
    }

    /**
     * <p>
     * 异步的post方法，提交数据
     * </p>
     *
     * @param context             上下文
     * @param url                 请求的目标地址
     * @param content             要提交的内容
     * @param headMap             请求头部
     * @param timeout             要请求的时长
     * @param httpResultListener  网络请求返回数据监听
     * @return 可以把该RequestHandle用于网络请求的取消
     */
    public static RequestHandle post(Context context, String url, String content, Map<String, String> headMap, int timeout,
                                     HttpResultListener httpResultListener) {
        // A different timeout gets its own client, so the shared client's timeout is never changed
        // to a non-default value.
        if (timeout == HttpUtil.timeout) {
            synchronized (asyncClient) {
                return postWithClient(asyncClient, context, url, content, headMap, timeout, httpResultListener);
            }
        } else {
            return postWithClient(new AsyncHttpClient(), context, url, content, headMap, timeout, httpResultListener);
        }
    }

    /**
     * <p>
     * 异步的post方法，提交数据
     * </p>
     *
     * @param context             上下文
     * @param url                 请求的目标地址
     * @param content             要提交的内容
     * @param headMap             请求头部
     * @param httpResultListener  网络请求返回数据监听
     * @return 可以把该RequestHandle用于网络请求的取消
     */
    public static RequestHandle post(Context context, String url, String content, Map<String, String> headMap,
                                     HttpResultListener httpResultListener) {
        return post(context, url, content, headMap, timeout, httpResultListener);
    }

    /**
     * <p>
     * 异步的put方法，提交数据
     * </p>
     *
     * @param context             上下文
     * @param url                 请求的目标地址
     * @param content             要提交的内容
     * @param headMap             请求头部
     * @param timeout             要请求的时长
     * @param httpResultListener  网络请求返回数据监听
     * @return 可以把该RequestHandle用于网络请求的取消
     */
    public static RequestHandle put(Context context, String url, String content, Map<String, String> headMap, int timeout,
                                    HttpResultListener httpResultListener) {
        if (timeout == HttpUtil.timeout) {
            synchronized (asyncClient) {
                return putWithClient(asyncClient, context, url, content, headMap, timeout, httpResultListener);
            }

        } else {
            return putWithClient(new AsyncHttpClient(), context, url, content, headMap, timeout, httpResultListener);
        }
    }

    /**
     * <p>
     * 异步的put方法，提交数据
     * </p>
     *
     * @param context             上下文
     * @param url                 请求的目标地址
     * @param content             要提交的内容
     * @param headMap             请求头部
     * @param httpResultListener  网络请求返回数据监听
     * @return 可以把该RequestHandle用于网络请求的取消
     */
    public static RequestHandle put(Context context, String url, String content, Map<String, String> headMap,
                                    HttpResultListener httpResultListener) {
        return put(context, url, content, headMap, timeout, httpResultListener);
    }

    /**
     * <p>
     * get方法，获取数据；在主线程中异步请求，在其他线程中同步请求
     * </p>
     *
     * @param context             上下文
     * @param url                 请求的目标地址
     * @param headMap             请求头部
     * @param timeout             要请求的时长
     * @param httpResultListener  网络请求返回数据监听
     * @return 可以把该RequestHandle用于网络请求的取消
     */
    public static RequestHandle get(Context context, String url, Map<String, String> headMap, int timeout,
                                    HttpResultListener httpResultListener) {

        // Off the main thread a SyncHttpClient is used, so the listener is called before get
        // returns. On the main thread the call is asynchronous.
        if (timeout == HttpUtil.timeout) {
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                synchronized (asyncClient) {
                    return getWithClient(asyncClient, context, url, headMap, timeout, httpResultListener);
                }
            } else {
                return getSync(context, url, headMap, timeout, httpResultListener);
            }
        } else {
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                return getWithClient(new AsyncHttpClient(), context, url, headMap, timeout, httpResultListener);
            } else {
                return getSync(context, url, headMap, timeout, httpResultListener);
            }
        }
    }

    /**
     * <p>
     * get方法，获取数据；在主线程中异步请求，在其他线程中同步请求
     * </p>
     *
     * @param context             上下文
     * @param url                 请求的目标地址
     * @param headMap             请求头部
     * @param httpResultListener  网络请求返回数据监听
     * @return 可以把该RequestHandle用于网络请求的取消
     */
    public static RequestHandle get(Context context, String url, Map<String, String> headMap,
                                    HttpResultListener httpResultListener) {
        // Logs the URL and all headers before every default-timeout get.
        LogUtil.logWarning("url:"+url+"headers:"+headMap);
        return get(context, url, headMap, timeout, httpResultListener);
    }

    /**
     * <p>
     * 异步的delete方法，删除接口
     * </p>
     *
     * @param context             上下文
     * @param url                 请求的目标地址
     * @param headMap             请求头部
     * @param timeout             要请求的时长
     * @param httpResultListener  网络请求返回数据监听
     * @return 可以把该RequestHandle用于网络请求的取消
     */
    public static RequestHandle delete(Context context, String url, Map<String, String> headMap, int timeout,
                                       HttpResultListener httpResultListener) {
        if (timeout == HttpUtil.timeout) {
            synchronized (asyncClient) {
                return deleteWithClient(asyncClient, context, url, headMap, timeout, httpResultListener);
            }
        } else {
            return deleteWithClient(new AsyncHttpClient(), context, url, headMap, timeout, httpResultListener);
        }
    }

    /**
     * <p>
     * 异步的delete方法，删除接口
     * </p>
     *
     * @param context             上下文
     * @param url                 请求的目标地址
     * @param headMap             请求头部
     * @param httpResultListener  网络请求返回数据监听
     * @return 可以把该RequestHandle用于网络请求的取消
     */
    public static RequestHandle delete(Context context, String url, Map<String, String> headMap,
                                       HttpResultListener httpResultListener) {
        return delete(context, url, headMap, timeout, httpResultListener);
    }

    /**
     * 异步的put方法，无请求体
     */
    public static RequestHandle put(Context context, String url, Map<String, String> headMap, int timeout,
                                    HttpResultListener httpResultListener) {
        return put(context, url, "", headMap, timeout, httpResultListener);
    }

    public static RequestHandle put(Context context, String url, Map<String, String> headMap,
                                    HttpResultListener httpResultListener) {
        return put(context, url, "", headMap, timeout, httpResultListener);
    }

    /**
     * 异步的delete方法，带请求体；请求头设在单独的客户端上，不影响共用客户端
     */
    public static RequestHandle delete(Context context, String url, String content, Map<String, String> headMap,
                                       int timeout, HttpResultListener httpResultListener) {
        if (isNetworkUnavailable(httpResultListener)) {
            return null;
        }
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(timeout);
        Header[] headers = buildHeaders(headMap);
        for (Header header : headers == null ? new Header[0] : headers) {
            client.addHeader(header.getName(), header.getValue());
        }
        return client.delete(context, url, encodeBody(content, headMap), null, new DeleteResponseHandler(httpResultListener, url));
    }

    /**
     * 异步的patch方法，无请求体
     */
    public static RequestHandle patch(Context context, String url, Map<String, String> headMap, int timeout,
                                      HttpResultListener httpResultListener) {
        return patch(context, url, "", headMap, timeout, httpResultListener);
    }

    /**
     * 异步的patch方法，提交数据
     */
    public static RequestHandle patch(Context context, String url, String content, Map<String, String> headMap,
                                      int timeout, HttpResultListener httpResultListener) {
        if (isNetworkUnavailable(httpResultListener)) {
            return null;
        }
        AsyncHttpClient client = timeout == HttpUtil.timeout ? asyncClient : new AsyncHttpClient();
        synchronized (client) {
            client.setTimeout(timeout);
            return client.patch(context, url, buildHeaders(headMap), encodeBody(content, headMap), null,
                    new PutResponseHandler(httpResultListener, url));
        }
    }

    private static boolean isNetworkUnavailable(HttpResultListener httpResultListener) {
        if (NetworkUtil.isNetworkAvailable(XtcApplication.getContext())) {
            return false;
        }
        if (httpResultListener != null) {
            httpResultListener.onFailure(-1, "Network is not available.", new Exception("Network is not available."));
        } else {
            LogUtil.logError("httpResultListener is null.");
        }
        return true;
    }

    /**
     * 同步的post方法，提交数据
     * @param context             上下文
     * @param url                 请求的目标地址
     * @param content             要提交的内容
     * @param headMap             请求头部
     * @param timeout             要请求的时长
     * @param httpResultListener  网络请求返回数据监听
     * @return 可以把该RequestHandle用于网络请求的取消
     */
    public static RequestHandle postSync(Context context, String url, String content, Map<String, String> headMap,
                                     int timeout, HttpResultListener httpResultListener) {
        // A new SyncHttpClient is made on each call, so timeouts set here never affect the shared
        // client.
        return postWithClient(new SyncHttpClient(), context, url, content, headMap, timeout, httpResultListener);
    }

    /**
     * 同步的get方法，获取数据
     * @param context             上下文
     * @param url                 请求的目标地址
     * @param headMap             请求头部
     * @param timeout             要请求的时长
     * @param httpResultListener  网络请求返回数据监听
     * @return 可以把该RequestHandle用于网络请求的取消
     */
    public static RequestHandle getSync(Context context, String url,
                                    Map<String, String> headMap, int timeout, HttpResultListener httpResultListener) {
        return getWithClient(new SyncHttpClient(), context, url, headMap, timeout, httpResultListener);
    }

    /**
     * 同步的put方法，提交数据
     * @param context             上下文
     * @param url                 请求的目标地址
     * @param content             要提交的内容
     * @param headMap             请求头部
     * @param timeout             要请求的时长
     * @param httpResultListener  网络请求返回数据监听
     * @return 可以把该RequestHandle用于网络请求的取消
     */
    public static RequestHandle putSync(Context context, String url, String content, Map<String, String> headMap,
                                    int timeout, HttpResultListener httpResultListener) {
        return putWithClient(new SyncHttpClient(), context, url, content, headMap, timeout, httpResultListener);
    }

    /**
     * 同步的delete方法，删除接口
     * @param context             上下文
     * @param url                 请求的目标地址
     * @param headMap             请求头部
     * @param timeout             要请求的时长
     * @param httpResultListener  网络请求返回数据监听
     * @return 可以把该RequestHandle用于网络请求的取消
     */
    public static RequestHandle deleteSync(Context context, String url, Map<String, String> headMap, int timeout,
                                       HttpResultListener httpResultListener) {
        return deleteWithClient(new SyncHttpClient(), context, url, headMap, timeout, httpResultListener);
    }

    /**
     * 用于发送post请求，可以放在同步和异步线程里面
     */
    private static RequestHandle postWithClient(AsyncHttpClient client, Context context, String url, String content,
                                                Map<String, String> headMap, int timeout, HttpResultListener
            httpResultListener) {
        RequestHandle requestHandle = null;

        // With no network the listener gets onFailure(-1) at once on the calling thread, and null
        // is returned, so callers must allow a null handle.
        if (!NetworkUtil.isNetworkAvailable(XtcApplication.getContext())) {
            if (httpResultListener != null) {
                httpResultListener.onFailure(-1, "Network is not available.", new Exception("Network is not " +
                        "available."));
            } else {
                LogUtil.logError("httpResultListener is null.");
            }

            return null;
        }

        // The timeout is set on the client before sending; on the shared client this is why
        // callers hold its lock.
        client.setTimeout(timeout);
        requestHandle = client.post(context, url, buildHeaders(headMap),
                encodeBody(content, headMap), null, new PostResponseHandler(httpResultListener, url));

        return requestHandle;
    }

    /**
     * 用于发送put请求，可以放在同步和异步线程里面
     */
    private static RequestHandle putWithClient(AsyncHttpClient client, Context context, String url, String content,
                                                Map<String, String> headMap, int timeout, HttpResultListener
            httpResultListener) {
        RequestHandle requestHandle = null;

        if (!NetworkUtil.isNetworkAvailable(XtcApplication.getContext())) {
            if (httpResultListener != null) {
                httpResultListener.onFailure(-1, "Network is not available.", new Exception("Network is not " +
                        "available."));
            }

            return null;
        }

        client.setTimeout(timeout);
        requestHandle = client.put(context, url, buildHeaders(headMap), encodeBody(content, headMap), null,
                new PutResponseHandler(httpResultListener, url));

        return requestHandle;
    }

    /**
     * 用于发送Get请求，可以放在同步和异步线程里面
     */
    private static RequestHandle getWithClient(AsyncHttpClient client, Context context, String url,
                                               Map<String, String> headMap, int timeout, HttpResultListener
                                                       httpResultListener) {
        RequestHandle requestHandle = null;

        if (!NetworkUtil.isNetworkAvailable(XtcApplication.getContext())) {
            if (httpResultListener != null) {
                httpResultListener.onFailure(-1, "Network is not available.", new Exception("Network is not " +
                        "available."));
            } else {
                LogUtil.logError("httpResultListener is null.");
            }
            return null;
        }
        client.setTimeout(timeout);
        requestHandle = client.get(context, url, buildHeaders(headMap), null,
                new GetResponseHandler(httpResultListener, url));
        return requestHandle;
    }

    /**
     * 用于发送Delete请求，可以放在同步和异步线程里面
     */
    private static RequestHandle deleteWithClient(AsyncHttpClient client, Context context, String url, Map<String,
            String> headMap, int timeout, HttpResultListener httpResultListener) {
        RequestHandle requestHandle = null;

        if (!NetworkUtil.isNetworkAvailable(XtcApplication.getContext())) {
            if (httpResultListener != null) {
                httpResultListener.onFailure(-1, "Network is not available.", new Exception("Network is not " +
                        "available."));
            } else {
                LogUtil.logError("httpResultListener is null.");
            }
            return null;
        }
        client.setTimeout(timeout);
        requestHandle = client.delete(context, url, buildHeaders(headMap), new DeleteResponseHandler(httpResultListener, url));
        return requestHandle;
    }

    /**
     * 把要提交的内容转为请求体，请求头要求gzip且未加密时进行压缩处理。
     */
    private static ByteArrayEntity encodeBody(String content, Map<String, String> headMap) {
        byte[] bytes = null;
        // headMap is read without a null check, so post and put need a non-null map, even an empty
        // one.
        String contentType = headMap.get("Content-Encoding");
        String encrypted = headMap.get("encrypted");
        //要求gzip且未加密时，对数据进行压缩处理
        if ("gzip".equals(contentType) && !"encrypted".equals(encrypted)) {
            bytes = GzipUtil.compress(content, "utf-8");
        } else {//字节处理
            try {
                bytes = content.getBytes("utf-8");
            } catch (Exception e) {
                LogUtil.logException(e);
            }
        }

        return new ByteArrayEntity(bytes);
    }

    /**
     * 生成Header
     */
    private static Header[] buildHeaders(Map<String, String> headMap) {
        // A null or empty map gives null rather than an empty array.
        Header[] headers = null;
        if (headMap != null && headMap.size() > 0) {
            headers = new Header[headMap.size()];
            int count = 0;
            for(Map.Entry<String, String> entry : headMap.entrySet()){
                String key = entry.getKey();
                String value = entry.getValue();
                headers[count] = new BasicHeader(key, value);
                count++;
            }
        }
        return headers;
    }

    /**
     * These act on the shared client only; requests made on per-call clients are not affected.
     */
    public void setCookieStoreEnabled(Context context, boolean enabled) {
        asyncClient.setCookieStore(enabled ? new PersistentCookieStore(context) : null);
    }

    public void cancelRequests(Object context, boolean mayInterruptIfRunning) {
        asyncClient.cancelRequestsByTAG(context, mayInterruptIfRunning);
    }

    public void setRedirectEnabled(boolean isEnabled) {
        asyncClient.setEnableRedirects(isEnabled);
    }

    /**
     * post请求的结果回调
     */
    static final class PostResponseHandler extends TextHttpResponseHandler {

        final HttpUtil.HttpResultListener listener;
        final String url;

        PostResponseHandler(HttpUtil.HttpResultListener httpResultListener, String url) {
            super();
            this.listener = httpResultListener;
            this.url = url;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String s) {
            if (listener != null) {
                listener.onSuccess(statusCode, headers, s);
            }
            LogUtil.logWarning("statusCode:" + statusCode + ",result:" + s);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String s, Throwable
                throwable) {
            if (listener != null) {
                listener.onFailure(statusCode, s, throwable);
            }
            // Post failures are logged at trace level; the other handlers log failures as errors.
            LogUtil.logTrace("post-->url:" + url + ", statusCode:"
                    + statusCode + ",result:" + s + ",error:" + throwable.getMessage());
        }
    }

    /**
     * put请求的结果回调
     */
    static final class PutResponseHandler extends TextHttpResponseHandler {

        final HttpUtil.HttpResultListener listener;
        final String url;

        PutResponseHandler(HttpUtil.HttpResultListener httpResultListener, String url) {
            super();
            this.listener = httpResultListener;
            this.url = url;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String s) {
            if (listener != null) {
                listener.onSuccess(statusCode, headers, s);
            }
            LogUtil.logWarning("statusCode:" + statusCode + ",result:" + s);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String s, Throwable
                throwable) {
            if (listener != null) {
                listener.onFailure(statusCode, s, throwable);
            } else {
                LogUtil.logError("httpResultListener is null.");
            }
            LogUtil.logError("put-->url:" + url + ", statusCode:"
                    + statusCode + ", result:" + s + ", error:" + throwable.getMessage());
        }
    }

    /**
     * get请求的结果回调
     */
    static final class GetResponseHandler extends TextHttpResponseHandler {

        final HttpUtil.HttpResultListener listener;
        final String url;

        GetResponseHandler(HttpUtil.HttpResultListener httpResultListener, String url) {
            super();
            this.listener = httpResultListener;
            this.url = url;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String s) {
            if (listener != null) {
                listener.onSuccess(statusCode, headers, s);
            }
            LogUtil.logWarning("statusCode:" + statusCode + ",result:" + s);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String s, Throwable e) {
            if (listener != null) {
                listener.onFailure(statusCode, s, e);
            }
            LogUtil.logError("get-->url:" + url + ", statusCode:" + statusCode
                    + ", result:" + s + ", error:" + e.getMessage());
        }
    }

    /**
     * delete请求的结果回调
     */
    static final class DeleteResponseHandler extends TextHttpResponseHandler {

        final HttpUtil.HttpResultListener listener;
        final String url;

        DeleteResponseHandler(HttpUtil.HttpResultListener httpResultListener, String url) {
            super();
            this.listener = httpResultListener;
            this.url = url;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String s) {
            if (listener != null) {
                listener.onSuccess(statusCode, headers, s);
            }
            LogUtil.logWarning("statusCode:" + statusCode + ",result:" + s);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
            if (listener != null)
                listener.onFailure(statusCode, s, throwable);
            LogUtil.logError("delete-->url:" + url + ", statusCode:" + statusCode
                    + ", result:" + s + ", error:" + throwable.getMessage());
        }
    }
}
