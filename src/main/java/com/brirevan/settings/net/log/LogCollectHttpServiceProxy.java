/*
 * Wraps the log-collection HTTP calls as Observables, one for reporting a finished log upload and
 * one for fetching collection strategies. Both methods create LogCollectHttpService from the
 * inherited httpClient without passing a base URL. Each maps the response through
 * HttpRxJavaCallback into its declared result type.
 */
package com.brirevan.settings.net.log;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.component.api.settings.bean.log.LogStrategy;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.bean.log.LogStrategyParam;
import com.brirevan.watch.net.watch.bean.log.LogUploadParam;

import java.util.List;

import rx.Observable;

/**
 * 日志相关代理类
 *
 */
public class LogCollectHttpServiceProxy extends HttpServiceProxy {

    public LogCollectHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * 通知服务端日志上传成功
     *
     * @param param 通知日志上传成功参数
     */
    public Observable<Object> notifyUploadSuccess(LogUploadParam param) {
        // The result is typed as Object, so callers learn only whether the notification completed
        // or failed.
        return httpClient.createService(LogCollectHttpService.class)
                .notifyUploadSuccess(param)
                .map(new HttpRxJavaCallback<>());
    }

    /**
     * 获取打点策略
     */
    public Observable<List<LogStrategy>> getCollectStrategy(LogStrategyParam param) {
        return httpClient.createService(LogCollectHttpService.class)
                .getCollectStrategy(param)
                .map(new HttpRxJavaCallback<>());
    }
}
