/*
 * Wraps LogCollectHttpService so callers get bare payloads. Each method obtains the service from
 * the inherited httpClient, invokes one endpoint, maps the HttpResponse to its content through
 * HttpRxJavaCallback and subscribes on the IO scheduler. Nothing is sent until the returned
 * Observable is subscribed.
 */
package com.brirevan.watch.net.watch.http.log;

import android.content.Context;

import com.brirevan.watch.dao.log.LogStrategy;
import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.bean.log.LogStrategyParam;
import com.brirevan.watch.net.watch.bean.log.LogUploadParam;

import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

public class LogCollectHttpServiceProxy extends HttpServiceProxy {

    public LogCollectHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * Results arrive on an IO thread because no observeOn is applied, so callers that touch views
     * must switch threads themselves.
     */
    public Observable<Object> notifyUploadSuccess(LogUploadParam logUploadParam) {
        return httpClient.request(LogCollectHttpService.class)
                .notifyUploadSuccess(logUploadParam)
                .map(new HttpRxJavaCallback<>())
                .subscribeOn(Schedulers.io());
    }

    public Observable<List<LogStrategy>> getCollectStrategy(LogStrategyParam logStrategyParam) {
        return httpClient.request(LogCollectHttpService.class)
                .getCollectStrategy(logStrategyParam)
                .map(new HttpRxJavaCallback<>())
                .subscribeOn(Schedulers.io());
    }
}
