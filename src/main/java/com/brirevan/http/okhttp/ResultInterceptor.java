/*
 * Counts each call's outcome per URL in RequestCountManager around the rest of the chain. An
 * IOException counts as a failure, reports its simple class name and message, and is rethrown. A
 * non-2xx response counts as a failure with its code and message. A successful response goes into
 * one of three duration buckets.
 */
package com.brirevan.http.okhttp;

import android.content.Context;

import com.brirevan.http.okhttp.netcount.RequestCountManager;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Http请求的结果拦截器
 */
public class ResultInterceptor extends BaseInterceptor {
    public static final String TAG = "ResultInterceptor";

    public ResultInterceptor(Context context, HttpClient httpClient) {
        super(context, httpClient);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Response response = null;
        Request request = chain.request();
        String urlString = request.url().toString();//获取request的url
        // Wall-clock start; the measured duration includes all later interceptors and the network.
        long startTime = System.currentTimeMillis();//请求开始时间
        Throwable throwable = null;
        try {
            response = chain.proceed(request);
        } catch (SocketTimeoutException e) {
            throwable = e;
            throw e;
        } catch (UnknownHostException e) {
            throwable = e;
            throw e;
        } catch (IOException e) {
            throwable = e;
            throw e;
        } finally {
            RequestCountManager requestCountManager =
                    RequestCountManager.getInstance(context);
            // throwable is set only for IOException; any other exception passes through uncounted.
            if (throwable != null) {
                //失败次数+1
                requestCountManager.countFailedRequest(urlString);
                requestCountManager.reportUploadFailure(request,
                        throwable.getClass().getSimpleName(),throwable.getMessage());
            }
        }

        RequestCountManager requestCountManager =
                RequestCountManager.getInstance(context);
        // After an exception this point is never reached, so each call is counted once.
        if (response != null) {
            if (response.isSuccessful()) {
                //请求成功
                long requestDuration = System.currentTimeMillis() - startTime;//计算请求所花费时间
                // Boundaries: 200 ms counts as below, 201 and 400 ms as between, 401 ms as above.
                if(requestDuration <= 200) {
                    //耗时小于等于200ms
                    requestCountManager.countBelow200MsRequest(urlString);
                } else if (requestDuration > 200 && requestDuration <= 400) {
                    //耗时大于200ms小于等于400ms
                    requestCountManager.countBetween200And400MsRequest(urlString);
                } else {
                    //耗时大于400ms
                    requestCountManager.countAbove400MsRequest(urlString);
                }
            } else {
                //请求失败
                requestCountManager.countFailedRequest(urlString);
                // The status code is sent as text, e.g. "404", with the response message.
                requestCountManager.reportUploadFailure(request,response.code()+"",response.message());
            }
        }

        return response;
    }
}
