/*
 * Declares the Retrofit endpoints for the watch home page: a batch delete push for watch apps, the
 * app list of one watch, and a live online-status query. Each returns an RxJava Observable of the
 * HttpResponse envelope.
 */
package com.brirevan.watch.net.watch.http.homepage;

import com.brirevan.watch.dao.homepage.AppBean;
import com.brirevan.watch.dao.homepage.AppDetail;
import com.brirevan.http.bean.HttpResponse;
import com.brirevan.common.onlinestatus.bean.OnlineStatus;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

public interface HomePageHttpService {

    /**
     * 手表冻结和删除功能
     *
     * @param appBean 手表冻结和删除功能 AppBean
     * @return HttpResponse<Object>
     */
    @PUT("/userapp/delete/batch/push")
    Observable<HttpResponse<Object>> sendDeleteFunctionDel(@Body AppBean appBean);

    /**
     * 获取所有应用列表
     *
     * @param watchId 已经绑定的手表ID
     * @return HttpResponse<List<AppDetail>>
     */
    @GET("/userapp/list/{watchId}")
    Observable<HttpResponse<List<AppDetail>>> requestAllAppFromWatch(@Path("watchId") String watchId);

    /**
     * 实时查询在线状态
     *
     * @param watchId 手表id
     * @return HttpResponse<OnlineStatus>
     */
    @GET("/imAccount/isOnline/{watchId}")
    Observable<HttpResponse<OnlineStatus>> requestWatchOnLineState(@Path("watchId") String watchId);
}
