/*
 * Retrofit interface for the class-mode endpoints. Add and update send a ClassMode as the request
 * body. Delete and fetch put the watch id into the URL path, and the legal-holiday query takes no
 * arguments.
 */
package com.brirevan.watch.net.watch.http.baby;

import com.brirevan.watch.dao.baby.ClassMode;
import com.brirevan.http.bean.HttpResponse;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

/**
 * 上学模式
 */
public interface ClassModeHttpService {

    @POST("/classmode/add/")
    Observable<HttpResponse<ClassMode>> addClassMode(@Body ClassMode classMode);

    @DELETE("/classmode/{watchId}")
    Observable<HttpResponse<Object>> deleteClassMode(@Path("watchId") String watchId);

    @PUT("/classmode/update/")
    Observable<HttpResponse<Object>> updateClassMode(@Body ClassMode classMode);

    /**
     * The payload is a list, so one watch id can map to several ClassMode entries.
     */
    @GET("/classmode/{watchId}")
    Observable<HttpResponse<List<ClassMode>>> getClassMode(@Path("watchId") String watchId);

    @GET("/legalholiday/")
    Observable<HttpResponse<Object>> getClassModeLegalHoliday();
}
