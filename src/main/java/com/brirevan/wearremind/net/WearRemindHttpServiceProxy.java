/*
 * Gives RxJava access to the wear-record HTTP endpoints. Each method builds a
 * WearRemindHttpService from the inherited httpClient, calls the endpoint with the watch id, and
 * maps the response through HttpRxJavaCallback into a typed Observable.
 */
package com.brirevan.wearremind.net;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.view.wearremind.bean.WearRecord;
import com.brirevan.watch.net.watch.http.wearremind.WearRemindHttpService;

import rx.Observable;

public class WearRemindHttpServiceProxy extends HttpServiceProxy {

    public WearRemindHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * 获取手表佩戴记录
     *
     * @param watchId 手表ID
     */
    public Observable<String> getSafeWearRecord(String watchId) {

        // Returns the full record payload as a raw String, leaving parsing to the subscriber.
        return this.httpClient.createService(WearRemindHttpService.class)
                .getSafeWearRecord(watchId)
                .map(new HttpRxJavaCallback<String>());
    }

    /**
     * 获取最后一条手表佩戴记录
     *
     * @param watchId 手表ID
     */
    public Observable<WearRecord> getLastSafeWearRecord(String watchId) {

        // Same path as getSafeWearRecord, but the callback is typed to produce a single
        // WearRecord.
        return this.httpClient.createService(WearRemindHttpService.class)
                .getLastSafeWearRecord(watchId)
                .map(new HttpRxJavaCallback<WearRecord>());
    }
}
