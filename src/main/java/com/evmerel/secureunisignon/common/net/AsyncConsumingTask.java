package com.evmerel.secureunisignon.common.net;

import android.os.Handler;
import android.os.Looper;

import com.evmerel.secureunisignon.common.request.RequestParams;
import com.evmerel.secureunisignon.common.response.ResponseResult;
import com.brirevan.log.LogUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程向账号服务发送请求，在主线程把结果交给 {@link DefaultAsyncHandler}
 */
public class AsyncConsumingTask {

    private static final String TAG = "AsyncConsumingTask";
    private static final int CONNECT_TIMEOUT = 10 * 1000;
    private static final int READ_TIMEOUT = 10 * 1000;
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final DefaultAsyncHandler<? extends ResponseResult> handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AsyncConsumingTask(DefaultAsyncHandler<? extends ResponseResult> handler) {
        this.handler = handler;
    }

    public void execute(final RequestParams params) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String json = null;
                int returnCode = ResponseResult.RETURN_OK;
                try {
                    json = HttpComponent.request(params,
                            handler.getConnectTimeout() > 0 ? handler.getConnectTimeout() : CONNECT_TIMEOUT,
                            handler.getReadTimeout() > 0 ? handler.getReadTimeout() : READ_TIMEOUT);
                } catch (Exception e) {
                    LogUtil.e(TAG, "request " + params.url + " failed", e);
                    returnCode = ResponseResult.RETURN_NETWORK_ERROR;
                }
                deliver(handler, json, returnCode);
            }
        });
    }

    private <T extends ResponseResult> void deliver(final DefaultAsyncHandler<T> handler, String json, int returnCode) {
        final T result = handler.parse(json, returnCode);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.deliver(result);
            }
        });
    }
}
