/*
 * Declares the Retrofit endpoints for daily exercise data, exercise targets, step reward rules and
 * thumbs-up. Each method returns an RxJava 1 Observable that emits the server's HttpResponse
 * envelope around the payload type. The paths carry no host, so the caller supplies the base
 * address when it creates the service, and each segment in braces is filled from the @Path
 * argument of the same name.
 */
package com.brirevan.dailyexercise.net;

import com.brirevan.dailyexercise.bean.DailyExerciseTarget;
import com.brirevan.dailyexercise.bean.NetExerciseDatas;
import com.brirevan.dailyexercise.bean.SportAwardIntegralEntity;
import com.brirevan.dailyexercise.bean.SportThumbUp;
import com.brirevan.dailyexercise.bean.SportThumbUpInfo;
import com.brirevan.http.bean.HttpResponse;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

/**
 * description：运动服务接口
 */
public interface DailyExerciseHttpService {

    /**
     * Takes no arguments, so the reward rules fetched here are not tied to any watch.
     */
    @GET("/operation/moveStep/initStepRule")
    Observable<HttpResponse<List<SportAwardIntegralEntity>>> getExerciseStepAwardIntegral();

    /**
     * The whole target object is sent as the request body, and the reply payload is a plain
     * string.
     */
    @PUT("/sportweather/sport/i6/")
    Observable<HttpResponse<String>> updateExerciseTarget(@Body DailyExerciseTarget dailyExerciseTarget);

    @GET("/sportweather/sport/i6/{watchId}")
    Observable<HttpResponse<NetExerciseDatas>> getDailyExercise(
            @Path("watchId") String watchId);

    /**
     * Uses the same base path as getDailyExercise with the type segment appended; for example,
     * watchId "w1" and type 2 request /sportweather/sport/i6/w1/2.
     */
    @GET("/sportweather/sport/i6/{watchId}/{type}")
    Observable<HttpResponse<NetExerciseDatas>> getDailyExerciseAuto(
            @Path("watchId") String watchId,
            @Path("type") int type);

    @GET("/sportweather/thumbup/getSportThumbupInfo/{watchId}")
    Observable<HttpResponse<SportThumbUpInfo>> getSportThumbupInfo(@Path("watchId") String watchId);

    @POST("/sportweather/thumbup/sportThumbUp")
    Observable<HttpResponse<String>> sportThumbUp(@Body SportThumbUp sportThumbUp);
}
