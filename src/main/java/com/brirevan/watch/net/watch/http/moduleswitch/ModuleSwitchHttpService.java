/*
 * Retrofit declaration for fetching watch feature switch states; the same NetModuleSwitch type
 * serves as the request body and as the element of the returned list.
 */
package com.brirevan.watch.net.watch.http.moduleswitch;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.net.watch.bean.moduleswitch.NetModuleSwitch;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface ModuleSwitchHttpService {

    /**
     * 获取手表功能开关模块状态
     */
    @POST("/server/moduleswitch")
    Observable<HttpResponse<List<NetModuleSwitch>>> getModuleSwitch(@Body NetModuleSwitch netModuleSwitch);
}
