/*
 * Exposes each ClassModeHttpService endpoint with the response wrapper removed. Every method
 * builds the service from the inherited httpClient, issues the call, and maps the HttpResponse
 * through HttpRxJavaCallback to its payload type. No scheduler is set here, so the subscriber
 * decides which threads the request and the result use.
 */
package com.brirevan.classmode.net;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.component.api.classmode.bean.ClassMode;
import com.brirevan.component.api.location.bean.WatchIdParam;
import com.brirevan.http.business.HttpServiceProxy;

import java.util.List;

import rx.Observable;

public class ClassModeHttpServiceProxy extends HttpServiceProxy{
    public ClassModeHttpServiceProxy(Context context) {
        super(context);
    }

    public Observable<ClassMode> addClassMode(ClassMode classMode){
        return httpClient.createService(ClassModeHttpService.class)
                .addClassMode(classMode)
                .map(new HttpRxJavaCallback<ClassMode>());
    }

    /**
     * Delete and update emit an untyped Object payload, so callers can rely only on success or
     * error, not on a typed result.
     */
    public Observable<Object> deleteClassMode(String classId){
        return httpClient.createService(ClassModeHttpService.class)
                .deleteClassMode(classId)
                .map(new HttpRxJavaCallback<Object>());
    }

    public Observable<Object> updateClassMode(ClassMode classMode){
        return httpClient.createService(ClassModeHttpService.class)
                .updateClassMode(classMode)
                .map(new HttpRxJavaCallback<Object>());
    }

    public Observable<List<ClassMode>> getClassMode(String watchId){
        return httpClient.createService(ClassModeHttpService.class)
                .getClassMode(watchId)
                .map(new HttpRxJavaCallback<List<ClassMode>>());
    }

    /**
     * Sends the WatchIdParam as the request body and emits the Integer returned by the isAlert
     * endpoint.
     */
    public Observable<Integer> initIsClassModeEnable(WatchIdParam watchIdParam){
        return httpClient.createService(ClassModeHttpService.class)
                .initIsClassModeEnable(watchIdParam)
                .map(new HttpRxJavaCallback<Integer>());
    }
}
