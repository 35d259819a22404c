/*
 * Declares the Retrofit endpoints for holiday guards on a watch: listing them by watch id,
 * creating and updating one from a HolidayGuardSet body, deleting one by its id, and reading the
 * allowed maximum count. Each returns the HttpResponse envelope as an Observable, which
 * HolidayGuardHttpServiceProxy unwraps.
 */
package com.brirevan.watch.net.watch.http.holidayguard;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.net.watch.bean.holidayguard.NetHolidayGuard;
import com.brirevan.watch.view.holidayguard.bean.HolidayGuardSet;
import com.brirevan.watch.view.holidayguard.bean.MaxNumber;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

/**
 * Create and update share the path /holidayguard/ and body type, differing only by POST versus
 * PUT; getHolidayGuardMaxNumber puts its argument under /constant/, so the caller picks which
 * constant is read.
 */
public interface HolidayGuardHttpService {

    /**
     * 获取节假日守护列表
     */
    @GET("/holidayguard/watchid/{watchId}")
    Observable<HttpResponse<NetHolidayGuard>> getHolidayGuards(@Path("watchId") String watchId);

    /**
     * 创建节点日守护
     */
    @POST("/holidayguard/")
    Observable<HttpResponse<String>> createHolidayGuard(@Body HolidayGuardSet holidayGuardSet);

    /**
     * 修改节假日守护
     */
    @PUT("/holidayguard/")
    Observable<HttpResponse<String>> updateHolidayGuard(@Body HolidayGuardSet holidayGuardSet);

    /**
     * 删除节假日守护
     */
    @DELETE("/holidayguard/{holidayGuardId}")
    Observable<HttpResponse<String>> deleteHolidayGuard(@Path("holidayGuardId") String holidayGuardId);

    /**
     * 从服务端获取节假日守护最大数量
     */
    @GET("/constant/{holidayGuard}")
    Observable<HttpResponse<MaxNumber>> getHolidayGuardMaxNumber(@Path("holidayGuard") String holidayGuard);

}
