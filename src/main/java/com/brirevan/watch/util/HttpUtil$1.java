package com.brirevan.watch.util;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * post请求的结果回调
 */
final class HttpUtil$1 extends TextHttpResponseHandler {

    final HttpUtil.HttpResultListener listener;
    final String url;

    HttpUtil$1(HttpUtil.HttpResultListener httpResultListener, String url) {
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
