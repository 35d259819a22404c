package com.brirevan.common.onlinestatus.http;

import com.brirevan.common.onlinestatus.bean.OnlineStatus;
import com.brirevan.http.bean.HttpResponse;

import retrofit2.http.GET;
import retrofit2.http.Path;
import rx.Observable;

public interface OnlineStatusHttpService {

    /**
     * 实时查询在线状态
     */
    @GET("/imAccount/isOnline/{watchId}")
    Observable<HttpResponse<OnlineStatus>> requestWatchOnLineState(@Path("watchId") String watchId);
}
