/*
 * Retrofit declaration of three activity endpoints: the integral official share address, the
 * newest activity label, and an activity logo for a watch. The relative paths carry no host;
 * ActivityHttpServiceProxy supplies a base address on each call.
 */
package com.brirevan.watch.net.watch.http.paradise;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.component.api.integral.bean.IntegralOfficialBean;
import com.brirevan.watch.net.watch.bean.paradise.OfficialNewActivityBean;
import com.brirevan.component.api.integral.bean.NewActivityBean;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Query parameters are appended by name, and Retrofit leaves out any whose value is null, so a
 * missing watchId silently drops from the URL instead of failing. getIntegralOfficialNewActivity
 * also sends a, which the proxy sets to 1.
 */
public interface ActivityHttpService {


    /**
     * 获取积分官微地址
     * @param model
     * @param watchId
     * @param mobileId
     * @param accountId
     * @return
     */
    @GET("/wx/share")
    Observable<HttpResponse<IntegralOfficialBean>> getIntegralOfficialUrl(@Query("model") String model,
                                                                          @Query("watchId") String watchId,
                                                                          @Query("mobileId") String mobileId,
                                                                          @Query("accountId") String accountId);


    /**
     * 获取官微上最新的活动地址
     * @param versionName
     * @param accountId
     * @param watchId
     * @return
     */
    @GET("/operation/square/label")
    Observable<HttpResponse<OfficialNewActivityBean>> getIntegralOfficialNewActivity(@Query("versionName") String versionName,
                                                                                      @Query("accountId") String accountId,
                                                                                      @Query("watchId") String watchId,
                                                                                      @Query("a") int a);

    /**
     * Unlike the two query-based calls, watchId here is a path segment and must be non-null; the
     * proxy sends this request to the game address.
     */
    @GET("/operation/shake/getActivityLogo/{watchId}")
    Observable<HttpResponse<NewActivityBean>> getNewActivity(@Path("watchId") String watchId);
}
