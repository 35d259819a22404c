/*
 * Retrofit description of the activity endpoints. Each method becomes an HTTP GET whose path
 * placeholder or query parameters come from its arguments, and it returns an Observable of the
 * wrapped server response.
 */
package com.brirevan.integral.net;

import com.brirevan.component.api.integral.bean.IntegralOfficialBean;
import com.brirevan.component.api.integral.bean.NewActivityBean;
import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.net.watch.bean.paradise.OfficialNewActivityBean;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface ActivityHttpService {

    /**
     * watchId is substituted into the path segment, not sent as a query parameter.
     */
    @GET("/operation/shake/getActivityLogo/{watchId}")
    Observable<HttpResponse<NewActivityBean>> getNewActivity(@Path("watchId") String watchId);

    /**
     * Arguments become the query string versionName, accountId, watchId and a;
     * ActivityHttpServiceProxy always passes 1 for a.
     */
    @GET("/operation/square/label")
    Observable<HttpResponse<OfficialNewActivityBean>> getIntegralOfficialNewActivity(@Query("versionName") String versionName,
                                                                                     @Query("accountId") String accountId,
                                                                                     @Query("watchId") String watchId,
                                                                                     @Query("a") int a);

    /**
     * 查询官方活动的链接
     */
    @GET("/wx/share")
    Observable<HttpResponse<IntegralOfficialBean>> getIntegralOfficialUrl(@Query("model") String model,
                                                                          @Query("watchId") String watchId, @Query("mobileId") String mobileId,
                                                                          @Query("accountId") String accountId);
}
