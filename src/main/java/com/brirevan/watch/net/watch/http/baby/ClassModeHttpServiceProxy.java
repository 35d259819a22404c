package com.brirevan.watch.net.watch.http.baby;

import android.content.Context;

import com.brirevan.watch.dao.baby.ClassMode;
import com.brirevan.watch.net.HttpRxJavaCallback;
import com.brirevan.watch.net.HttpServiceProxy;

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
     * through HttpRxJavaCallback, then apply the Schedulers.e() scheduler.
     */
    public Observable<ClassMode> addClassMode(ClassMode classMode) {
        return httpClient.request(ClassModeHttpService.class)
                .addClassMode(classMode)
                .r(new HttpRxJavaCallback())
                .d(Schedulers.e());
    }

    public Observable<Object> deleteClassMode(String watchId) {
        return httpClient.request(ClassModeHttpService.class)
                .deleteClassMode(watchId)
                .r(new HttpRxJavaCallback())
                .d(Schedulers.e());
    }

    public Observable<Object> updateClassMode(ClassMode classMode) {
        return httpClient.request(ClassModeHttpService.class)
                .updateClassMode(classMode)
                .r(new HttpRxJavaCallback())
                .d(Schedulers.e());
    }

    public Observable<List<ClassMode>> getClassMode(String watchId) {
        return httpClient.request(ClassModeHttpService.class)
                .getClassMode(watchId)
                .r(new HttpRxJavaCallback())
                .d(Schedulers.e());
    }

    /**
     * startTime is accepted but never passed on, because the service method takes no arguments.
     */
    public Observable<Object> getClassModeLegalHoliday(String startTime) {
        return httpClient.request(ClassModeHttpService.class)
                .getClassModeLegalHoliday()
                .r(new HttpRxJavaCallback())
                .d(Schedulers.e());
    }
}
