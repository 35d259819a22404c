/*
 * Retrofit endpoints that read a watch's data-flow limit by watch id with GET and send an updated
 * one with POST; each reply arrives as an Observable of an HttpResponse wrapper.
 */
package com.brirevan.watchsetting.services.dataflowlimite;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watchsetting.bean.UpdateDataFlowLimitEntity;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface DataFlowLimitHttpService {

    @GET("/watch/stream/{watchId}")
    Observable<HttpResponse<UpdateDataFlowLimitEntity>> getDataFlowLimit(@Path("watchId") String watchId);

    @POST("/watch/stream")
    Observable<HttpResponse<UpdateDataFlowLimitEntity>> updateDataFlowLimit(@Body UpdateDataFlowLimitEntity entity);

}
