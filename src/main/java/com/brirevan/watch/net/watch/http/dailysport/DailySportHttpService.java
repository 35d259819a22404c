package com.brirevan.watch.net.watch.http.dailysport;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.view.dailyexercise.bean.SportThumbUpInfo;
import com.brirevan.watch.view.dailysport.bean.DailySportTarget;
import com.brirevan.watch.view.dailysport.bean.NetSportDatas;
import com.brirevan.watch.view.dailysport.bean.SportPraise;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

/**
 * 运动相关的服务端接口
 */
public interface DailySportHttpService {

    /**
     * 提交运动目标数据到服务器
     */
    @PUT(value = "/sportweather/sport/i3/")
    Observable<HttpResponse<String>> updateSportTarget(@Body DailySportTarget target);

    /**
     * 上传用户点赞
     */
    @POST(value = "/sportweather/thumbup/sportThumbUp/")
    Observable<HttpResponse<String>> postSportPraise(@Body SportPraise praise);

    /**
     * 每日运动 数据获取
     */
    @GET(value = "/sportweather/sport/i3/{watchId}")
    Observable<HttpResponse<NetSportDatas>> getDailySportData(@Path(value = "watchId") String watchId);

    /**
     * 获取上周 的运动数据
     */
    @GET(value = "/sportweather/sport/i3/lastWeek/{watchId}")
    Observable<HttpResponse<List<NetSportDatas>>> getLastWeekSportData(@Path(value = "watchId") String watchId);


    /**
     * 获取点赞信息
     */
    @GET(value = "/sportweather/thumbup/getSportThumbupInfo/{watchId}")
    Observable<HttpResponse<SportThumbUpInfo>> getSportThumbUpInfo(@Path(value = "watchId") String watchId);
}
