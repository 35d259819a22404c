/*
 * Exposes RealtimeHttpService endpoints as Observables. Each call builds the interface from the
 * inherited httpClient, maps the HttpResponse through HttpRxJavaCallback, and subscribes on
 * Schedulers.io(). Nothing is sent until subscription, and no observeOn is applied, so callers
 * choose the thread they observe results on.
 */
package com.brirevan.watch.net.watch.http.realtimeforbidden;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.view.holidayguard.bean.MaxNumber;
import com.brirevan.component.api.realtimeforbidden.bean.RealTimeForbidden;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 闪断http
 */
public class RealtimeHttpServiceProxy extends HttpServiceProxy {

    public RealtimeHttpServiceProxy(Context context) {
        super(context);
    }

    public Observable<RealTimeForbidden> getRealTimeForbidden(final String watchId) {
        return httpClient.request(RealtimeHttpService.class).getRealTimeForbidden(watchId)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }

    public Observable<RealTimeForbidden> addRealTimeForbidden(final RealTimeForbidden realTimeForbidden) {
        return httpClient.request(RealtimeHttpService.class).addRealTimeForbidden(realTimeForbidden)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }

    public Observable<RealTimeForbidden> closeRealTimeForbidden(final String watchId) {
        // The PUT always carries a literal empty string as its body, and the watch is identified
        // only by the path segment.
        return httpClient.request(RealtimeHttpService.class).closeRealTimeForbidden(watchId, "")
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }

    public Observable<MaxNumber> getRealTimeForbiddenList() {
        // Takes no arguments and reads the shared settings resource, which returns a MaxNumber
        // rather than a list.
        return httpClient.request(RealtimeHttpService.class).getRealTimeForbiddenList()
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }

}
