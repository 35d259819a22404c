package com.brirevan.watch.net.watch.http.realtimeforbidden;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.view.holidayguard.bean.MaxNumber;
import com.brirevan.component.api.realtimeforbidden.bean.RealTimeForbidden;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

/**
 * 闪断
 */

public interface RealtimeHttpService {

    /**获取已设置的闪断*/
    @GET("/realtimeDisable/{watchId}")
    Observable<HttpResponse<RealTimeForbidden>> getRealTimeForbidden(@Path("watchId") String watchId);

    /**增加闪断*/
    @POST("/realtimeDisable/add/")
    Observable<HttpResponse<RealTimeForbidden>> addRealTimeForbidden(@Body RealTimeForbidden realTimeForbidden);

    /**终止闪断*/
    @PUT("/realtimeDisable/end/{watchId}")
    Observable<HttpResponse<RealTimeForbidden>> closeRealTimeForbidden(@Path("watchId") String watchId, @Body String
            emptyString);

    /**获取闪断设置信息*/
    @GET("/constant/realtimeDisable")
    Observable<HttpResponse<MaxNumber>> getRealTimeForbiddenList();
}
