/*
 * Declares the Retrofit endpoints for watch location: setting the location frequency, querying one
 * watch's latest position and motion state, fetching multiple latest locations, correcting a
 * location, and reading the SMS location command.
 */
package com.brirevan.watch.net.watch.http.location;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.view.location.constants.Frequency;
import com.brirevan.watch.view.location.constants.RectificationBean;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

/**
 * Every endpoint declares HttpResponse<Object>, so the payload is untyped. The watch-specific GET
 * calls put the watch id in the path, and the two POST calls send their bean as the body.
 */
public interface LocationHttpService {
    /**
     * 发送定位频率CMD
     *
     * @return HttpResponse<Object>
     */
    @POST("/location/frequency")
    Observable<HttpResponse<Object>> sendLocationCMD(@Body Frequency frequency);


    /**
     * 查询终端最新位置
     */
    @GET("/location/{watchId}")
    Observable<HttpResponse<Object>> requestLastLocation(@Path("watchId") String watchId);


    /**
     * 查询终端最新状态
     */
    @GET("/location/motionstate/{watchId}")
    Observable<HttpResponse<Object>> requestLastState(@Path("watchId") String watchId);

    /**
     * 查询其他亲情号码定位手表最新定位信息
     */
    @GET("/location/multilocation")
    Observable<HttpResponse<Object>> requestAllLastPosition();

    /**
     * 终端定位纠正
     *
     * @param rectificationInfo 定位纠正bean
     */
    @POST("/smartwatch/location/correctLocation")
    Observable<HttpResponse<Object>> sendLocationCorrect(@Body RectificationBean rectificationInfo);

    /**
     * 查询短信定位指令
     */
    @GET("/location/getSmsLocationOrder/{watchId}")
    Observable<HttpResponse<Object>> getWatchSmsPositionOrder(@Path("watchId") String watchId);


}
