package com.brirevan.watchwifi.net;

import com.brirevan.component.api.watchwifi.bean.WatchAroundWiFiBean;
import com.brirevan.component.api.watchwifi.bean.WatchWiFiBean;
import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watchwifi.bean.DeleteWiFiParam;
import com.brirevan.watchwifi.bean.WiFiChangeParam;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

/**
 * 手表Wi-Fi接口（watchWifi v2）：周边Wi-Fi、手表Wi-Fi列表、个数上限与增删改
 */
public interface WatchWiFiHttpService {

    @GET("/watchWifi/v2/getWifi/{watchId}")
    Observable<HttpResponse<List<WatchAroundWiFiBean>>> getWatchWiFiAround(@Path("watchId") String watchId);

    @GET("/watchWifi/v2/list/{watchId}")
    Observable<HttpResponse<List<WatchWiFiBean>>> getWatchWiFiList(@Path("watchId") String watchId);

    @GET("/watchWifi/v2/maxCount")
    Observable<HttpResponse<Integer>> getMaxWiFiCount();

    @POST("/watchWifi/v2/add")
    Observable<HttpResponse<WatchWiFiBean>> addWatchWiFi(@Body WiFiChangeParam param);

    @PUT("/watchWifi/v2/update")
    Observable<HttpResponse<Object>> updateWatchWiFi(@Body WiFiChangeParam param);

    @POST("/watchWifi/v2/delete")
    Observable<HttpResponse<Object>> deleteWatchWiFi(@Body DeleteWiFiParam param);
}
