/*
 * Exposes the class-mode endpoints as Observables, one proxy method for each ClassModeHttpService
 * call. The returned streams are cold: no request is sent until a caller subscribes. Because only
 * subscribeOn is applied, results are also delivered on an IO thread unless the caller adds
 * observeOn. Callers that touch views must switch threads themselves.
 */
package com.brirevan.watch.net.watch.http.baby;

import android.content.Context;

import com.brirevan.watch.dao.baby.ClassMode;
import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;

import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 上学模式
 */
public class ClassModeHttpServiceProxy extends HttpServiceProxy {

    public ClassModeHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * Every method here follows one shape: build the service, call the endpoint, map the response
     * through HttpRxJavaCallback, then apply the Schedulers.io() scheduler.
     */
    public Observable<ClassMode> addClassMode(ClassMode classMode) {
        return httpClient.request(ClassModeHttpService.class)
                .addClassMode(classMode)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Deletes by watch id rather than by a ClassMode, filling the {watchId} segment of the DELETE
     * path.
     */
    public Observable<Object> deleteClassMode(String watchId) {
        return httpClient.request(ClassModeHttpService.class)
                .deleteClassMode(watchId)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }

    public Observable<Object> updateClassMode(ClassMode classMode) {
        return httpClient.request(ClassModeHttpService.class)
                .updateClassMode(classMode)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }

    /**
     * The Retrofit call emits the whole list for the watch in a single onNext and then completes.
     */
    public Observable<List<ClassMode>> getClassMode(String watchId) {
        return httpClient.request(ClassModeHttpService.class)
                .getClassMode(watchId)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }

    /**
     * The payload is typed as Object, so callers must cast or parse the holiday data themselves.
     */
    public Observable<Object> getClassModeLegalHoliday(String startTime) {
        return httpClient.request(ClassModeHttpService.class)
                .getClassModeLegalHoliday()
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }
}
