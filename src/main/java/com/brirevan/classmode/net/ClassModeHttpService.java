/*
 * Declares the Retrofit endpoints for class mode: add, update, delete, list by watch, and the
 * isAlert query. Each returns an Observable of the server's HttpResponse wrapper.
 */
package com.brirevan.classmode.net;

import com.brirevan.component.api.classmode.bean.ClassMode;
import com.brirevan.component.api.location.bean.WatchIdParam;
import com.brirevan.http.bean.HttpResponse;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

public interface ClassModeHttpService {

    @POST("/classmode/add/")
    Observable<HttpResponse<ClassMode>> addClassMode(@Body ClassMode classMode);

    /**
     * The class id passed in fills the {watchId} path segment. So delete and get share one URL
     * shape and differ only by HTTP method.
     */
    @DELETE("/classmode/{watchId}")
    Observable<HttpResponse<Object>> deleteClassMode(@Path("watchId") String classId);

    @PUT("/classmode/update/")
    Observable<HttpResponse<Object>> updateClassMode(@Body ClassMode classMode);

    @GET("/classmode/{watchId}")
    Observable<HttpResponse<List<ClassMode>>> getClassMode(@Path("watchId") String watchId);

    @POST("/classmode/isAlert")
    Observable<HttpResponse<Integer>> initIsClassModeEnable(@Body WatchIdParam watchIdParam);

}
