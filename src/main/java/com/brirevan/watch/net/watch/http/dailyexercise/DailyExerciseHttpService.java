/*
 * Declares the Retrofit endpoints for daily exercise: setting a watch's daily target, reading
 * exercise and weather data for a watch, reading step reward rules, and sending and counting
 * likes. Each method returns an RxJava Observable of the server's HttpResponse envelope, which
 * DailyExerciseHttpServiceProxy unwraps and schedules.
 */
package com.brirevan.watch.net.watch.http.dailyexercise;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.view.dailyexercise.bean.DailyExerciseTarget;
import com.brirevan.watch.view.dailyexercise.bean.NetExerciseDatas;
import com.brirevan.watch.view.dailyexercise.bean.SportAwardIntegralEntity;
import com.brirevan.watch.view.dailyexercise.bean.SportThumbUp;
import com.brirevan.watch.view.dailyexercise.bean.SportThumbUpInfo;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

/**
 * All paths start with a slash, so Retrofit resolves them against the host of the base URL the
 * caller supplies and drops any path that base URL carries. getDailyExercise and
 * getDailyExerciseAuto differ only by the trailing type segment, e.g. watchId w1 and type 2 give
 * /sportweather/sport/i6/w1/2.
 */
public interface DailyExerciseHttpService {

    /**
     * @apiNote 发送手表每日运动目标设置或者更新到目标服务器
     */
    @PUT("/sportweather/sport/i6/")
    Observable<HttpResponse<String>> updateExerciseTarget(@Body DailyExerciseTarget exerciseTarget);

    /**
     * @apiNote 获取对应手表运动信息及天气概况
     */
    @GET("/sportweather/sport/i6/{watchId}")
    Observable<HttpResponse<NetExerciseDatas>> getDailyExercise(@Path("watchId") String watchId);

    /**
     * @apiNote 获取步数列表奖励积分情况
     */
    @GET("/operation/moveStep/initStepRule")
    Observable<HttpResponse<List<SportAwardIntegralEntity>>> getExerciseStepAwardIntegral();

    /**
     *@apiNote 点赞
     */
    @POST("/sportweather/thumbup/sportThumbUp")
    Observable<HttpResponse<String>> sportThumbUp(@Body SportThumbUp sportThumbUp);

    /**
     * @apiNote 获取被点赞次数
     */
    @GET("/sportweather/thumbup/getSportThumbupInfo/{watchId}")
    Observable<HttpResponse<SportThumbUpInfo>> getSportThumbupInfo(@Path("watchId") String watchId);

    /**
     * 获取手表运动信息及天气概况
     */
    @GET("/sportweather/sport/i6/{watchId}/{type}")
    Observable<HttpResponse<NetExerciseDatas>> getDailyExerciseAuto(@Path("watchId") String watchId,@Path("type") int type);

}
