/*
 * Base subscriber for HTTP calls that turns any error into an HttpBusinessException plus a
 * CodeWapper and hands both to onHttpError, which subclasses override. A business exception whose
 * HTTP status was successful is mapped from the server's error code and data; any other status is
 * mapped from the status code alone. Network errors and all other throwables are wrapped in a
 * synthetic HttpResponse holding the stack trace, and each group gets its own code.
 */
package com.brirevan.watch.net;

import com.brirevan.http.business.BaseSubscriber;

import com.brirevan.common.http.HttpBusinessException;

import android.util.Log;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.XtcApplication;
import com.brirevan.http.bean.HttpResponse;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.common.http.ErrorCode;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.watch.view.account.offline.DealOffLine;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class HttpSubscriber<T> extends BaseSubscriber<T> {
    @Override public void onStart() {
        super.onStart();
    }

    @Override public void onCompleted() {
        super.onCompleted();
    }

    @Override public void onNext(T t) {

    }

    /**
     * Declared final so every subclass gets the same mapping and offline handling; subclasses
     * react only through onHttpError.
     */
    @Override public final void onError(Throwable e) {
        super.onError(e);
        HttpBusinessException httpBusinessException;
        CodeWapper codeWapper;
        if (e instanceof HttpBusinessException) {
            httpBusinessException = (HttpBusinessException) e;
            if (httpBusinessException.isHttpStatusCodeSuccessful()) {
                HttpResponse httpResponse = httpBusinessException.getFailedHttpResponse();
                String errorCode = httpResponse.getCode();
                if (errorCode != null) {
                    codeWapper = ErrorCode.AppConvert.toCode(errorCode, httpResponse.getData());
                } else {
                    // A successful status with no error code in the body skips AppConvert and uses
                    // a fixed CodeWapper.
                    codeWapper = new CodeWapper(1002, 1, "");
                }
            } else {
                int statusCode = httpBusinessException.getHttpStatusCode();
                codeWapper = ErrorCode.StatusConvert.toCode(statusCode);
            }
        } else if (e instanceof SocketTimeoutException || e instanceof UnknownHostException || e instanceof ConnectException) {
            // 网络连接异常：超时、域名无法解析或连接失败
            LogUtil.e("mobile net connect status:" + NetworkUtil.isConnectToNet(XtcApplication.getContext()));
            // Timeouts, unknown hosts and failed connections share code 1003, and the device's
            // connectivity is logged just before.
            HttpResponse httpResponse = new HttpResponse();
            httpResponse.setCode("1111111");
            httpResponse.setDesc(Log.getStackTraceString(e));
            httpBusinessException = new HttpBusinessException(httpResponse);
            codeWapper = new CodeWapper(1003, 1, null);
        }else{
            HttpResponse httpResponse = new HttpResponse();
            httpResponse.setCode("1111111");
            httpResponse.setDesc(Log.getStackTraceString(e));
            httpBusinessException = new HttpBusinessException(httpResponse);
            codeWapper = new CodeWapper(1001, 1, null);
        }
        // The offline check runs for every error before the subclass hook and sees only the
        // numeric code.
        DealOffLine.dealHttpOffLineError(XtcApplication.getContext(), codeWapper.code);
        LogUtil.e(httpBusinessException);
        onHttpError(httpBusinessException, codeWapper);
    }

    /**
     * Empty by default; override it to receive the wrapped exception and the mapped code.
     */
    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {

    }
}
