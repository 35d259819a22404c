/*
 * Retrofit declarations of the guard endpoints. The four reads post the same AllGuardGetParam to
 * one get endpoint. They differ only in the response type the reply is parsed into, so each read
 * picks out just the fields of its own guard. The three writes post an AllGuardEditBean to one
 * switch endpoint and return an untyped payload. Reads send a Cache-Control header that allows a
 * public cache for 60 seconds; writes send none. Each call returns an RxJava Observable of the
 * HttpResponse envelope, so nothing is sent until it is subscribed.
 */
package com.brirevan.omnibearingguard.net;

import com.brirevan.component.api.omnibearingguard.bean.AllGuardInfo;
import com.brirevan.http.bean.HttpResponse;
import com.brirevan.omnibearingguard.bean.AllGuardEditBean;
import com.brirevan.omnibearingguard.bean.AllGuardGetParam;
import com.brirevan.omnibearingguard.bean.CityGuardInfo;
import com.brirevan.omnibearingguard.bean.LifeCircleGuardInfo;
import com.brirevan.omnibearingguard.bean.WifiGuardInfo;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

public interface AllGuardHttpService {
    /**
     * 获取全方位守护信息
     */
    @POST("/allguard/get")
    @Headers("Cache-Control: public, max-age=60")
    Observable<HttpResponse<AllGuardInfo>> getAllGuardInfo(@Body AllGuardGetParam allGuardGetParam);

    /**
     * 判断Wi-Fi守护的服务端开关
     */
    @POST("/allguard/get")
    @Headers("Cache-Control: public, max-age=60")
    Observable<HttpResponse<WifiGuardInfo>> getWifiGuardInfo(@Body AllGuardGetParam wifiGuardOnOffParam);

    /**
     * 判断生活圈守护的服务端开关
     */
    @POST("/allguard/get")
    @Headers("Cache-Control: public, max-age=60")
    Observable<HttpResponse<LifeCircleGuardInfo>> getLifeCircleGuardInfo(@Body AllGuardGetParam onOffParam);

    /**
     * 判断城市守护的服务端开关
     */
    @POST("/allguard/get")
    @Headers("Cache-Control: public, max-age=60")
    Observable<HttpResponse<CityGuardInfo>> getCityGuardInfo(@Body AllGuardGetParam onOffParam);

    /**
     * 设置Wi-Fi守护的服务端开关
     */
    @POST("/allguard/orderswitch")
    Observable<HttpResponse<Object>> modifyWifiGuardInfo(@Body AllGuardEditBean editBean);

    /**
     * 设置生活圈守护的服务端开关
     */
    @POST("/allguard/orderswitch")
    Observable<HttpResponse<Object>> modifyLifeCircleGuardInfo(@Body AllGuardEditBean editBean);

    /**
     * 设置城市守护的服务端开关
     */
    @POST("/allguard/orderswitch")
    Observable<HttpResponse<Object>> modifyCityGuardInfo(@Body AllGuardEditBean editBean);


}
