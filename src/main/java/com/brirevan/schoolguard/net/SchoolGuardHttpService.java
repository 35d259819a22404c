/*
 * Declares the Retrofit endpoints of the guard-zone server, all keyed by a watch id: zone
 * settings, family Wi-Fi, the main switch, warning records and recommended Wi-Fi lists. Each
 * method returns an rx Observable of an HttpResponse envelope. Path placeholders are filled from
 * the annotated arguments, and PUT bodies come from the @Body parameter.
 */
package com.brirevan.schoolguard.net;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.schoolguard.bean.NetSchoolGuardSet;
import com.brirevan.schoolguard.bean.NetSchoolGuardWarn;
import com.brirevan.schoolguard.bean.NetWatchWiFi;
import com.brirevan.schoolguard.bean.NetWifiBean;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

public interface SchoolGuardHttpService {

    @GET("/zone/watch/{watchId}")
    Observable<HttpResponse<List<NetSchoolGuardSet>>> getAllSetInfo(@Path("watchId") String watchId);

    /**
     * The int type becomes a path segment, so type 1 requests /zone/new/{watchId}/1.
     */
    @GET("/zone/new/{watchId}/{type}")
    Observable<HttpResponse<NetSchoolGuardSet>> getSetInfo(@Path("watchId") String watchId, @Path("type") int type);

    @PUT("/zone/new")
    Observable<HttpResponse<NetSchoolGuardSet>> updateSetInfo(@Body NetSchoolGuardSet netSchoolGuardSet);

    @GET("/zone/familyWifi/{watchId}")
    Observable<HttpResponse<NetWifiBean>> getFamilyWifi(@Path("watchId") String watchId);

    @PUT("/zone/familyWifi/{watchId}")
    Observable<HttpResponse<NetWifiBean>> updateFamilyWifi(@Path("watchId") String watchId, @Body NetWifiBean wifiSet);

    @GET("/zone/mainswitch/{watchId}")
    Observable<HttpResponse<String>> getSwitch(@Path("watchId") String watchId);

    /**
     * The new state travels in the path, taken from position; the body is whatever object the
     * caller supplies.
     */
    @PUT("/zone/mainswitch/{watchId}/{state}")
    Observable<HttpResponse<Object>> changeSwitch(@Path("watchId") String watchId, @Path("state") int position, @Body Object object);

    @GET("/schoolguardpush/watchid/{watchId}")
    Observable<HttpResponse<List<NetSchoolGuardWarn>>> getRecord(@Path("watchId") String watchId);

    @GET("/zone/recommendwifis/{watchId}")
    Observable<HttpResponse<List<NetWatchWiFi>>> getWiFiListRecord(@Path("watchId") String watchId);

}
