package com.brirevan.watchversion.net;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watchversion.bean.MobileWatchParam;
import com.brirevan.watchversion.bean.Watch4GAutoAuthorizeStateBean;
import com.brirevan.watchversion.bean.Watch4GCurrentVersionUpdataParam;
import com.brirevan.watchversion.bean.Watch4GSwitchAuthorizeStateParam;
import com.brirevan.watchversion.bean.WatchAccountParam;
import com.brirevan.watchversion.bean.WatchVerAuthParam;
import com.brirevan.watchversion.bean.WatchVerTipsParam;
import com.brirevan.watchversion.bean.WatchVersionParam;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

/**
 * Description : 手表版本接口service
 *
 */
public interface WatchVersionHttpService {
    /**
     * 获取新版本
     *
     * @param params 参数
     */
    @POST("/version/latest")
    Observable<HttpResponse<Object>> getWatchVersion(@Body WatchVersionParam params);

    /**
     * 获取版本详情
     *
     * @param params 参数
     */
    @POST("/version/releaseNote")
    Observable<HttpResponse<Object>> getWatchVersionDetail(@Body WatchVersionParam params);

    /**
     * 授权手表版本
     *
     * @param params 参数
     */
    @POST("/versionAuthorization")
    Observable<HttpResponse<Object>> authorizeWatchVersion(@Body WatchVerAuthParam params);

    /**
     * 查询授权状态
     *
     * @param params 参数
     */
    @PUT("/watchaccount/getAuthorize")
    Observable<HttpResponse<Object>> getAuthorizeState(@Body WatchAccountParam params);

    /**
     * 同步手机授权状态
     *
     * @param params 参数
     */
    @PUT("/watchaccount/authorizeSwitch")
    Observable<HttpResponse<Object>> syncAuthorizeState(@Body MobileWatchParam params);

    /**
     * 获取4G升级包地址
     *
     * @param params 参数
     */
    @POST("/version/4G/latest")
    Observable<HttpResponse<Object>> get4GWatchVersion(@Body WatchVersionParam params);

    /**
     * 同步4G当前版本信息
     *
     * @param params 参数
     */
    @POST("/versionAuthorization/4G")
    Observable<HttpResponse<Object>> sync4GCurrentVersionUpdata(@Body Watch4GCurrentVersionUpdataParam params);

    /**
     * 同步4G开关授权状态和开关下发时间
     *
     * @param params 参数
     */
    @POST("/watchaccount/4G/authorizeSwitch")
    Observable<HttpResponse<Object>> sync4GSwitchAuthorizeState(@Body Watch4GSwitchAuthorizeStateParam params);

    /**
     * 查询4G手表自动授权状态
     *
     * @param params 参数
     */
    @POST("/watchaccount/4G/getAuthorize")
    Observable<HttpResponse<Watch4GAutoAuthorizeStateBean>> get4GAuthorizeState(@Body WatchAccountParam params);

    /**
     * 查询4G手表版本提示信息
     *
     * @param params 参数
     */
    @POST("/version/getVersionTips")
    Observable<HttpResponse<Object>> get4GVersionTips(@Body WatchVerTipsParam params);

    /**
     * 查询手表自动授权是否已设置过
     *
     * @param watchId 参数
     */
    @GET("/watchaccount/4G/haveSetDownChannel/{watchId}")
    Observable<HttpResponse<Object>> getHaveSetAutoAuthorize(@Path("watchId") String watchId);
}
