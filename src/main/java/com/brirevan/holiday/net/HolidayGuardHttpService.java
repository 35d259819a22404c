/*
 * Retrofit declarations for the holiday-guard endpoints. Create and update send a HolidayGuardSet
 * body, a watch's guards are fetched by watch id, and a guard is deleted by its id. A separate
 * endpoint fetches the WiFi networks around a watch. Every call returns an RxJava Observable of
 * the server's HttpResponse wrapper.
 */
package com.brirevan.holiday.net;

import com.brirevan.component.api.holidayguard.bean.HolidayGuardSet;
import com.brirevan.holiday.bean.NetHolidayGuard;
import com.brirevan.http.bean.HttpResponse;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

public interface HolidayGuardHttpService {

    @POST("/holidayguard/")
    Observable<HttpResponse<String>> createHolidayGuard(@Body HolidayGuardSet holidayGuard);

    @PUT("/holidayguard/")
    Observable<HttpResponse<String>> updateHolidayGuard(@Body HolidayGuardSet holidayGuardSet);

    @GET("/holidayguard/watchid/{watchId}")
    Observable<HttpResponse<NetHolidayGuard>> getHolidayGuards(@Path("watchId") String watchId);

    @DELETE("/holidayguard/{holidayGuardId}")
    Observable<HttpResponse<String>> deleteHolidayGuard(@Path("holidayGuardId") String holidayGuardId);

    /**
     * Unlike the other paths, this one has no holidayguard prefix and sits under the watchWifi v2
     * route.
     */
    @GET("/watchWifi/v2/getWifi/{watchId}")
    Observable<HttpResponse<String>> getWatchAroundWifi(@Path("watchId") String watchId);
}
