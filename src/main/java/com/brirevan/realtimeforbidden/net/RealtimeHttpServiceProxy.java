/*
 * Wraps the realtime-forbidden HTTP endpoints as RxJava Observables for the service layer. Each
 * method builds the RealtimeHttpService interface from the inherited httpClient and maps the raw
 * response through HttpRxJavaCallback, so callers receive plain RealTimeForbidden values.
 */
package com.brirevan.realtimeforbidden.net;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.component.api.realtimeforbidden.bean.RealTimeForbidden;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.http.realtimeforbidden.RealtimeHttpService;

import rx.Observable;

public class RealtimeHttpServiceProxy extends HttpServiceProxy {
    public RealtimeHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * 查询实时禁用状态
     * @param watchId 手表id
     * @return Observable<RealTimeForbidden>
     */
    public Observable<RealTimeForbidden> getRealTimeForbidden(String watchId) {
        // The service interface is built again on every call, not cached; the watch id is passed
        // straight through to the request.
        return httpClient.createService(RealtimeHttpService.class).getRealTimeForbidden(watchId)
                .map(new HttpRxJavaCallback<RealTimeForbidden>());
    }

    /**
     * 家长向手表发起实时禁用
     * @param forbidden RealTimeForbidden
     * @return Observable<RealTimeForbidden>
     */
    public Observable<RealTimeForbidden> addRealTimeForbidden(RealTimeForbidden forbidden) {
        // The caller's object is the request argument, but the emitted value is the server's
        // reply, not the object passed in.
        return httpClient.createService(RealtimeHttpService.class).addRealTimeForbidden(forbidden)
                .map(new HttpRxJavaCallback<RealTimeForbidden>());
    }

    /**
     * 关闭实时禁用功能
     * @param watchId 手表id
     * @return Observable<RealTimeForbidden>
     */
    public Observable<RealTimeForbidden> closeRealTimeForbidden(String watchId) {
        return httpClient.createService(RealtimeHttpService.class).closeRealTimeForbidden(watchId, "")
                .map(new HttpRxJavaCallback<RealTimeForbidden>());
    }
}
