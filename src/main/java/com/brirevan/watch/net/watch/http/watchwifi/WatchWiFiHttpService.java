/*
 * Declares the Retrofit endpoints for a watch's Wi-Fi setting: read, add, update and delete, by
 * watch id or with a WatchWiFiBean body. It also has a status query, a list of Macs entries and a
 * WatchCMD post. Every call returns an Observable of the HttpResponse envelope for the proxy to
 * unwrap.
 */
package com.brirevan.watch.net.watch.http.watchwifi;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.view.watchwifi.bean.Macs;
import com.brirevan.watch.view.watchwifi.bean.WatchCMD;
import com.brirevan.watch.view.watchwifi.bean.WatchWiFiBean;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

public interface WatchWiFiHttpService {

    @GET("/watchWifiSet/get/{watchId}")
    Observable<HttpResponse<WatchWiFiBean>> getWatchWiFi(@Path("watchId") String watchId);

    @POST("/watchWifiSet/set")
    Observable<HttpResponse<String>> addWatchWiFi(@Body WatchWiFiBean wifiBean);

    @PUT("/watchWifiSet/update")
    Observable<HttpResponse<String>> updateWatchWiFi(@Body WatchWiFiBean wifiBean);

    @DELETE("/watchWifiSet/delete/{watchId}")
    Observable<HttpResponse<String>> deleteWatchWiFi(@Path("watchId") String watchId);

    @GET("/watchWifiSet/noticeApp/{watchId}/{status}")
    Observable<HttpResponse<WatchWiFiBean>> getWatchWiFiStatus(@Path("watchId") String watchId);

    @GET("/watchWifiSet/getWifi/{watchId}")
    Observable<HttpResponse<List<Macs>>> getWatchWiFiLists(@Path("watchId") String watchId);

    /**
     * Shares this interface but uses a different path root; the proxy sends it to a separate base
     * address.
     */
    @POST("/location/frequency")
    Observable<HttpResponse<String>> sendWatchCMD(@Body WatchCMD wifiBean);
}
