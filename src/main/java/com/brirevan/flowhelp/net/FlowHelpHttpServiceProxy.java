/*
 * Exposes the three Retrofit calls with their HttpResponse envelopes removed. Each method builds
 * the service from the inherited httpClient and maps the response through HttpRxJavaCallback to
 * the bare payload type. Callers therefore subscribe to GetFlowControlBean or FlowDetailBean
 * directly.
 */
package com.brirevan.flowhelp.net;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.flowhelp.bean.FlowDetailBean;
import com.brirevan.flowhelp.bean.GetFlowControlBean;
import com.brirevan.flowhelp.bean.PostFlowControlBean;
import com.brirevan.http.business.HttpServiceProxy;

import rx.Observable;

public class FlowHelpHttpServiceProxy extends HttpServiceProxy {

    public FlowHelpHttpServiceProxy(Context context) {
        super(context);
    }
    public Observable<GetFlowControlBean> updateWatchFlowControl(PostFlowControlBean bean){
        // The Retrofit service is created on every call rather than cached in a field.
        return httpClient.createService(FlowHelpHttpService.class).updateWatchFlowControl(bean).map(new HttpRxJavaCallback<>());
    }

    public Observable<GetFlowControlBean> getWatchFlowControlMessage(String watchId){
        return httpClient.createService(FlowHelpHttpService.class).getWatchFlowControlMessage(watchId).map(new HttpRxJavaCallback<>());
    }

    public Observable<FlowDetailBean> getWatchFlowDetailMeaassage(String watchId){
        return httpClient.createService(FlowHelpHttpService.class).getWatchFlowDetailMeaassage(watchId).map(new HttpRxJavaCallback<>());

    }
}
