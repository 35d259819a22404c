package com.brirevan.h5.net.appmall;

import com.brirevan.component.api.h5.bean.appmall.AppDataBean;
import com.brirevan.component.api.h5.bean.appmall.AppMallBean;
import com.brirevan.http.bean.HttpResponse;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

/**
 * 应用商城服务接口
 */
public interface AppMallHttpService {

    /* 入参手表watchId */
    @GET("/appstore/switch/getStoreSwitch/{watchId}")
    Observable<HttpResponse<AppMallBean>> getAppMallData(@Path("watchId") String watchId);

    /* 更新开关AppMall */
    @POST("/appstore/switch/updateStoreSwitch")
    Observable<HttpResponse<String>> updateAppMallData(@Body AppMallBean appMallBean);

    /* 获取安装APP应用信息 */
    @POST("/appstore/userapp/getUserApps")
    Observable<HttpResponse<List<AppDataBean>>> getInstallAppData(@Body AppMallBean appMallBean);

}
