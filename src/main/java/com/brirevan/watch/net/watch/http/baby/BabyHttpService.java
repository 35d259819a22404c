package com.brirevan.watch.net.watch.http.baby;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.net.watch.bean.baby.AutoTimeZoneParam;
import com.brirevan.watch.net.watch.bean.baby.NetworkModeParam;
import com.brirevan.watch.net.watch.bean.baby.ShakeSwitchParam;
import com.brirevan.watch.net.watch.bean.baby.TimeAspectParam;
import com.brirevan.watch.net.watch.bean.baby.TimeZoneParam;
import com.brirevan.watch.net.watch.bean.baby.VolteSwitchParam;
import com.brirevan.watch.net.watch.bean.baby.WatchLanguageParam;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;

import rx.Observable;

/**
 * 手表属性更新接口
 */
public interface BabyHttpService {

    /**
     * 修改手表时间制 12/24
     *
     * @param param 请求参数
     * @return Retrofit Observable<HttpResponse<Object>>
     */
    @PUT("/watchaccount/update/watchAttribute")
    Observable<HttpResponse<Object>> updateTimeAspect(@Body TimeAspectParam param);
    
    /**
     * 修改手表摇一摇配送开关
     *
     * @param param 请求参数
     * @return Retrofit Observable<HttpResponse<Object>>
     */
    @PUT("/smartwatch/watchaccount/update/watchAttribute")
    Observable<HttpResponse<Object>> updateShakeSwitch(@Body ShakeSwitchParam param);

    /**
     * Volte 开关
     * @param param 请求参数
     * @return Retrofit Observable<HttpResponse<Object>>
     */
    @PUT("/watchaccount/update/watchAttribute")
    Observable<HttpResponse<Object>> updateVolteSwitch(@Body VolteSwitchParam param);
    
    /**
     * 网络模式
     * @param param 请求参数
     * @return Retrofit Observable<HttpResponse<Object>>
     */
    @PUT("/watchaccount/update/watchAttribute")
    Observable<HttpResponse<Object>> updateNetworkMode(@Body NetworkModeParam param);

    /**
     * 修改手表自动时区
     *
     * @param param 请求参数
     * @return Retrofit Observable<HttpResponse<Object>>
     */
    @PUT("/watchaccount/update/watchAttribute")
    Observable<HttpResponse<Object>> updateAutoTimeZoneSwitch(@Body AutoTimeZoneParam param);

    /**
     * 修改手表手动时区
     *
     * @param param 请求参数
     * @return Retrofit Observable<HttpResponse<Object>>
     */
    @PUT("/watchaccount/update/watchAttribute")
    Observable<HttpResponse<Object>> updateTimeZone(@Body TimeZoneParam param);
    
    /**
     * 修改手表语言
     *
     * @param param 请求参数
     * @return Retrofit Observable<HttpResponse<Object>>
     */
    @POST("/watchaccount/update/watchLanguage")
    Observable<HttpResponse<Object>> updateWatchLanguage(@Body WatchLanguageParam param);

}
