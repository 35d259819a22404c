package com.brirevan.system.net;

import com.brirevan.component.api.system.bean.AppConstantData;
import com.brirevan.http.bean.HttpResponse;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

/**
 * define:System 应用常量的远程服务
 *
 */

public interface AppConstantHttpService{

    /**
     * 拉取应用常量参数
     * @param key
     * @return
     */
    @GET("/constant/{key}")
    Observable<HttpResponse<AppConstantData>> getAppConstantData(@Path("key")String key);

    /**
     * 拉取应用常量参数 对应手表语言
     * @param key
     * @return
     */
    @GET("/constant/watchLanguage/{watchId}/{key}")
    Observable<HttpResponse<AppConstantData>> getWatchLanguageConstantList(
            @Path("watchId")String watchId,
            @Path("key")String key);

    /**
     * 批量拉取应用常量参数
     * @param keyList
     * @return
     */
    @POST("/constant/multi")
    Observable<HttpResponse<List<AppConstantData>>> getAppConstantDataList(@Body List<String> keyList);
}
