/*
 * Turns every failure of an RxJava HTTP subscription into an HttpBusinessException paired with a
 * CodeWapper, and hands both to onHttpError, which subclasses override along with onNext. Because
 * onError is final, it always runs the same steps. It sorts the throwable into one of five cases:
 * a business failure behind a successful status, a failed status, a network failure, a retrofit
 * HttpException, or anything else. It then picks a code through the ErrorCode converters, lets
 * dealHttpOffLineError notify the account service for certain codes, logs, and finally calls
 * onHttpError.
 */
package com.brirevan.common.http;

import android.util.Log;

import com.brirevan.component.api.account.IAccountService;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.bean.HttpResponse;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

/**
 * Description :
 * HttpSubscriber
 * <p>
 * 主要功能：
 * 1.主要返回错误为{@link HttpBusinessException}
 * 2.HTTP成功请求，返回正常数据在onNext(T datas)回调
 * 3.增加onHttpError(HttpBusinessException businessException)回调 ，
 * 返回{@link HttpBusinessException}
 * </p>
 */
public class HttpSubscriber<T> extends BaseSubscriber<T> {

    private static final String TAG = "HttpSubscriber";

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 该方法在onNext()方法执行之后被调用
     */
    @Override
    public void onCompleted() {
        super.onCompleted();
    }

    /**
     * 该方法处理HTTP业务错误
     *
     * @param e 错误信息
     */
    @Override
    final public void onError(Throwable e) {
        super.onError(e);
        HttpBusinessException businessException;
        CodeWapper codeWapper;
        if (e instanceof HttpBusinessException){
            businessException = ((HttpBusinessException) e);
            // HTTP 请求成功，业务失败
            if (businessException.isHttpStatusCodeSuccessful()){
                HttpResponse httpResponse = businessException.getFailedHttpResponse();
                String code = httpResponse.getCode();
                // A missing server code cannot be converted, so the response is treated as a parse
                // error with empty data.
                if (null != code) {
                    codeWapper = ErrorCode.AppConvert.
                            toCode(code, httpResponse.getData());
                }
                else {
                    codeWapper = new CodeWapper(ErrorCode.PARSE_ERROR, ErrorCode.TYPE_APP, "");
                }
            }
            //HTTP请求失败
            else {
                // A failed status is mapped from the HTTP status code alone, ignoring any body.
                codeWapper = ErrorCode.StatusConvert
                        .toCode(businessException.getHttpStatusCode());
            }
        }
        else if (e instanceof SocketTimeoutException
                || e instanceof UnknownHostException
                || e instanceof ConnectException) {
            // Timeouts, unresolved hosts and refused connections have no server response. A
            // response is built with the stack trace as its description so that onHttpError still
            // gets an exception, and all three share code 1003.
            HttpResponse httpResponse = new HttpResponse();
            httpResponse.setCode("1111111");
            httpResponse.setDesc(Log.getStackTraceString(e));
            businessException = new HttpBusinessException(httpResponse);
            codeWapper = new CodeWapper(1003, ErrorCode.TYPE_APP, null);
        }
        // 非 HTTP请求失败或 非 HTTP请求成功，业务失败
        else if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            Response response = httpException.response();
            // Retrofit's HttpException carries the raw response, which is wrapped, and its status
            // code goes through the same StatusConvert path as a failed status.
            businessException = new HttpBusinessException(response.raw());
            codeWapper = ErrorCode.StatusConvert.toCode(httpException.code());
        }
        // 其他异常
        else {
            // Any other throwable gets the same kind of built response as network failures but is
            // coded UNKNOWN_ERROR. As a result, every branch assigns both values that the shared
            // steps below use.
            HttpResponse httpResponse = new HttpResponse();
            httpResponse.setCode("1111111");
            httpResponse.setDesc(Log.getStackTraceString(e));
            businessException = new HttpBusinessException(httpResponse);
            codeWapper = new CodeWapper(ErrorCode.UNKNOWN_ERROR, ErrorCode.TYPE_APP, null);
        }
        //处理离线相关逻辑
        dealHttpOffLineError(codeWapper.code);
        LogUtil.e(businessException);
        onHttpError(businessException, codeWapper);
    }

    /**
     * 处理离线相关的异常
     * @param code  异常代码
     */
    private void dealHttpOffLineError(int code){
        LogUtil.d("dealHttpOffLineError code = "+code);
        // Code 1112 passes 0 to dealOffLine and codes 1102, 1116 and 1117 pass 1, while every
        // other code is ignored. A missing account component is only logged, so error delivery
        // still continues.
        if (code == 1112){
            try {
                Router.getService(IAccountService.class).dealOffLine(Router.getApplicationContext(), 0, null);
            } catch (ComponentNotFoundException e) {
                LogUtil.w(TAG, "dealOffLine fail", e);
            }
        }else if(code == 1102 || code == 1116 || code == 1117){
            try {
                Router.getService(IAccountService.class).dealOffLine(Router.getApplicationContext(), 1, null);
            } catch (ComponentNotFoundException e) {
                LogUtil.w(TAG, "dealOffLine fail", e);
            }
        }
    }

    /**
     * 如果返回成功，不会执行此方法体。
     *
     * @param businessException 错误信息
     * @param codeWapper        codeWapper
     */
    public void onHttpError(HttpBusinessException businessException, CodeWapper codeWapper) {
        // do nothing now, every one who use it can override this method
    }

    /**
     * onNext(T t)
     *
     * @param t 返回成功数据
     */
    @Override
    public void onNext(T t) {
        // do nothing now, every one who use it can override this method
    }
}
