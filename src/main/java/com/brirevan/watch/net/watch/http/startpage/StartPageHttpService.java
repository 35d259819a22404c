package com.brirevan.watch.net.watch.http.startpage;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.net.watch.bean.startpage.NetStartPageParamResponse;

import retrofit2.http.GET;

import rx.Observable;

/**
 * 应用页Http服务
 *
 */
public interface StartPageHttpService {

    /**
     * 获取开机页参数
     *
     * @return Observable<HttpResponse<NetStartPageParamResponse>>
     */
    @GET("/smartwatch/constant/getStartPageParams")
    Observable<HttpResponse<NetStartPageParamResponse>> getStartPageParams();
}
