/*
 * Gives callers ready-to-use Observables for the operator query endpoints. Each method creates the
 * Retrofit service from the inherited httpClient and maps the result through HttpRxJavaCallback.
 * That mapping turns an Observable of HttpResponse<T> into an Observable of T, so subscribers get
 * the payload type instead of the envelope.
 */
package com.brirevan.telinq.net;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.telinq.bean.TelinqRequestParam;
import com.brirevan.telinq.bean.TelinquiryEntity;

import java.util.List;

import rx.Observable;

public class TelinqHttpServiceProxy extends HttpServiceProxy {
    public TelinqHttpServiceProxy(Context mcontext) {
        super(mcontext);
    }

    /**
     * Sends type 0 in the query path; requestType1 differs only by sending 1.
     */
    public Observable<Object> requestType0(String watchId){
        return httpClient.createService(TelinqHttpService.class).sendRequest(watchId, 0).map(new HttpRxJavaCallback<Object>());
    }

    public Observable<Object> requestType1(String watchId){
        return httpClient.createService(TelinqHttpService.class).sendRequest(watchId, 1).map(new HttpRxJavaCallback<Object>());
    }

    public Observable<List<TelinquiryEntity>> select(String watchId, int count){
        return httpClient.createService(TelinqHttpService.class).select(watchId, count).map(new HttpRxJavaCallback<List<TelinquiryEntity>>());
    }

    /**
     * Builds the POST body from the two arguments; neither argument is checked here.
     */
    public Observable<Object> sendCustomSms(String watchId, String smsContent){
        TelinqHttpService telinqHttpService = httpClient.createService(TelinqHttpService.class);
        TelinqRequestParam telinqRequestParam = new TelinqRequestParam();
        telinqRequestParam.setWatchId(watchId);
        telinqRequestParam.setSmsContent(smsContent);
        return telinqHttpService.sendCustomRequest(telinqRequestParam).map(new HttpRxJavaCallback<Object>());
    }

}
