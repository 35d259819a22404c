package com.brirevan.data.fresco.listener;

import com.brirevan.log.LogUtil;
import com.facebook.imagepipeline.listener.BaseRequestListener;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * 图片请求日志：记录每个请求的结果和耗时（ImagePipelineConfigFactory 开启日志时注册）
 */
public class FrescoImageRequestLoggingListener extends BaseRequestListener {

    private static final String TAG = "FrescoRequest";

    private final java.util.Map<String, Long> startTimes = new java.util.concurrent.ConcurrentHashMap<>();

    @Override
    public void onRequestStart(ImageRequest request, Object callerContext, String requestId, boolean isPrefetch) {
        startTimes.put(requestId, System.currentTimeMillis());
    }

    @Override
    public void onRequestSuccess(ImageRequest request, String requestId, boolean isPrefetch) {
        LogUtil.d(TAG, "success " + request.getSourceUri() + " in " + elapsed(requestId) + "ms");
    }

    @Override
    public void onRequestFailure(ImageRequest request, String requestId, Throwable throwable, boolean isPrefetch) {
        LogUtil.w(TAG, "failure " + request.getSourceUri() + " in " + elapsed(requestId) + "ms: " + throwable);
    }

    @Override
    public void onRequestCancellation(String requestId) {
        LogUtil.d(TAG, "cancelled " + requestId + " after " + elapsed(requestId) + "ms");
    }

    private long elapsed(String requestId) {
        Long start = startTimes.remove(requestId);
        return start == null ? -1 : System.currentTimeMillis() - start;
    }
}
