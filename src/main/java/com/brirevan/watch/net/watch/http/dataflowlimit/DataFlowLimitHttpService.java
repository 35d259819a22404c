/*
 * Declares the Retrofit endpoints for a watch's data flow limit: a POST that saves the limit and a
 * GET by watch id that reads it, both carrying UpdateDataFlowLimitEntity and returning the
 * HttpResponse envelope as an Observable.
 */
package com.brirevan.watch.net.watch.http.dataflowlimit;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.net.watch.bean.dataflowlimit.UpdateDataFlowLimitEntity;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

/**
 * @explain DESC:数据流量限制
 */
public interface DataFlowLimitHttpService {

    @POST("/watch/stream")
    Observable<HttpResponse<UpdateDataFlowLimitEntity>> updateDataFlowLimit(@Body UpdateDataFlowLimitEntity updateDataFlowLimitEntity);

    @GET("/watch/stream/{watchId}")
    Observable<HttpResponse<UpdateDataFlowLimitEntity>> getDataFlowLimit(@Path("watchId") String watchId);

}
