/*
 * Wraps DataFlowLimitHttpService so each call unwraps the HttpResponse envelope with
 * HttpRxJavaCallback and subscribes on the IO scheduler, returning an Observable of
 * UpdateDataFlowLimitEntity that sends its request only when subscribed.
 */
package com.brirevan.watch.net.watch.http.dataflowlimit;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.bean.dataflowlimit.UpdateDataFlowLimitEntity;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * @explain DESC:数据流量限制
 */
public class DataFlowLimitServiceProxy extends HttpServiceProxy {

    public DataFlowLimitServiceProxy(Context context) {
        super(context);
    }

    /**
     * Calls request without passing an address, unlike the DomainManager-based proxies, so both
     * calls here use the base address that this overload picks; the entity from the response
     * envelope is emitted.
     */
    public Observable<UpdateDataFlowLimitEntity> updateDataFlowLimit(UpdateDataFlowLimitEntity updateDataFlowLimitEntity) {
        return httpClient.request(DataFlowLimitHttpService.class)
                .updateDataFlowLimit(updateDataFlowLimitEntity).map(new HttpRxJavaCallback()).subscribeOn(Schedulers.io());
    }

    public Observable<UpdateDataFlowLimitEntity> getDataFlowLimit(String watchId) {
        return httpClient.request(DataFlowLimitHttpService.class)
                .getDataFlowLimit(watchId).map(new HttpRxJavaCallback()).subscribeOn(Schedulers.io());
    }


}
