/*
 * Issues the data-flow limit HTTP calls through the inherited httpClient. Each method builds the
 * Retrofit service, maps the HttpResponse through HttpRxJavaCallback down to the bare entity, and
 * subscribes on the io scheduler so the request runs off the subscribing thread. Nothing is sent
 * until the returned Observable is subscribed.
 */
package com.brirevan.watchsetting.services.dataflowlimite;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watchsetting.bean.UpdateDataFlowLimitEntity;

import rx.Observable;
import rx.schedulers.Schedulers;

public class DataFlowLimitServiceProxy extends HttpServiceProxy {

    public DataFlowLimitServiceProxy(Context context) {
        super(context);
    }

    public Observable<UpdateDataFlowLimitEntity> getDataFlowLimit(String watchId){
        return httpClient.createService(DataFlowLimitHttpService.class)
                .getDataFlowLimit(watchId).map(new HttpRxJavaCallback<>())
                .subscribeOn(Schedulers.io());
    }

    public Observable<UpdateDataFlowLimitEntity> updateDataFlowLimit(UpdateDataFlowLimitEntity body){
        return httpClient.createService(DataFlowLimitHttpService.class)
                .updateDataFlowLimit(body).map(new HttpRxJavaCallback<>())
                .subscribeOn(Schedulers.io());
    }

}
